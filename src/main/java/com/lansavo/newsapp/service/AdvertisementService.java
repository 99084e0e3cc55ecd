/*
 * An IntentService that fetches the ad list, takes its first entry and keeps that ad in
 * APPDataPrefrences. getAdvert fills the four fields that downImage and commitSPF later read, so
 * it must run first. An Aid of "0" clears the stored ad. Any other Aid downloads the image to the
 * base directory through a temporary file, then records the ad on success or clears it on failure.
 */
package com.lansavo.newsapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.util.FileUtil;
import com.lansavo.newsapp.util.NetUtil;
import com.lansavo.newsapp.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementService extends IntentService {

	/**
	 * Filled by getAdvert from the first ad entry and written out by commitSPF.
	 */
	private String aId;
	private String imgDownUrl;
	private String imgLinkUrl;
	private String imgTitle;

	private static final String TAG = "AdvertisementService";

	public AdvertisementService() {
		super(" ");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the service's worker thread, with one fetch per delivered intent.
		getAdvert();
	}

	public void getAdvert() {
		String advertList = null;
		try {
			advertList = NetUtil
					.postDataByGet("http://m.news.example/zxapp/ad/ad_list_all.js");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return;
		}
		if (!StringUtil.isEmpty(advertList)) {
			try {
				// The response may carry text before the JSON array, so it is cut from the first
				// '['. For example, "x=[{...}]" becomes "[{...}]".
				if (-1 == advertList.indexOf("[")) {
					Log.e(TAG, advertList);
					return;
				} else {
					advertList = advertList.substring(advertList.indexOf("["));
					// Only the first element is used. An empty array throws JSONException, which
					// ends the run without changes.
					JSONObject ad = (JSONObject) new JSONArray(advertList).get(0);
					// optString returns an empty string for missing keys, so these fields are
					// never null after parsing.
					aId = ad.optString("Aid").trim();
					imgDownUrl = ad.optString("tAndroid").trim();
					imgLinkUrl = ad.optString("link").trim();
					imgTitle = ad.optString("title").trim();
				}
			} catch (JSONException e) {
				Log.e(TAG, e.toString());
				return;
			}
		} else {
			return;
		}
		
		// An Aid of "0" clears the stored ad. An empty response keeps the stored ad.
		if("0".equals(aId)){
			commitSPF(false);
		}else{
			downImage();	
		}
	}

	private void downImage() {
		String adveImgPath = FileUtil.getBaseDir();
		String tmpFilePath = FileUtil.getBaseDir() + "/adverimg.jpg" + ".temp";
		// No base directory means no storage, so nothing is stored or cleared.
		if (null == adveImgPath || "" == adveImgPath) {
			Log.v(TAG,"not sdcard");
			return;
		} else {
			if (!new File(adveImgPath).exists()) {
				new File(adveImgPath).mkdirs();
			}
			adveImgPath += "/adverimg.jpg";
		}
		File advFile = new File(adveImgPath);
		// An empty image URL still records the ad as a success, with a blank URL.
		if (StringUtil.isEmpty(imgDownUrl)) {
			commitSPF(true);
		} else {
			// The same URL with the file present skips the download but still rewrites the fields,
			// since the link or title may differ.
			if(getSPFImgUrl().equals(imgDownUrl) && advFile.exists()){
				commitSPF(true);
				return;
			}else{
				File tmpFile = new File(tmpFilePath);
				ByteArrayOutputStream outStream = null;
				String downUrl = imgDownUrl;
				// old image host is swapped for the new one
				if(imgDownUrl.indexOf("http://pimg.news.example") != -1){
					 downUrl = imgDownUrl.replaceAll("http://pimg.news.example", "http://npimg.news.example");
				}
				try {
					outStream = new ByteArrayOutputStream();
					URL url=new URL(downUrl);
					Log.e(TAG, "------准备下载");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					byte[] buf = new byte[1024];
					int count = 0;
					// Copies until read returns -1 at end of stream.
					while ((count = is.read(buf, 0, buf.length)) > 0) {
						outStream.write(buf, 0, count);
					}
					outStream.close();
					is.close();
				} catch (Exception e) {
					Log.v(TAG,e.toString());
				}
				if (null != outStream) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(outStream.toByteArray(), 0, outStream.toByteArray().length);
					compressBmpToFile(bitmap, tmpFile);
					if (advFile.exists()) {
						advFile.delete();
					}
					// The outcome of the rename decides whether the ad is recorded or cleared.
					if (tmpFile.renameTo(advFile)) {
						commitSPF(true);
					} else {
						commitSPF(false);
					}
				}	
			}
		}
	}

	/**
	 * Starts at quality 80 and lowers it by 10 while the result exceeds 100 KB. Integer division
	 * means up to 102399 bytes passes. For example, 150 KB at 80 retries at 70, and 90 KB stops
	 * there.
	 */
	public void compressBmpToFile(Bitmap bmp, File file) {
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 80;
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// lower the quality until the image is at most 100 KB
			while (baos.toByteArray().length / 1024 > 100) {
				baos.reset();
				options -= 10;
				bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The failure branch writes Aid "0" and blank strings, the same state as an ad that was
	 * cleared on purpose.
	 */
	private void commitSPF(boolean success) {
		APPDataPrefrences appSPF = new APPDataPrefrences(this);
		if(success){
			appSPF.putStrValue("avdeimgAid", aId);
			appSPF.putStrValue("avdeimgurl", imgDownUrl);
			appSPF.putStrValue("avdeimglink", imgLinkUrl);
			appSPF.putStrValue("avdetitle", imgTitle);
		}else{
			appSPF.putStrValue("avdeimgAid", "0");
			appSPF.putStrValue("avdeimgurl", "");
			appSPF.putStrValue("avdeimglink", "");
			appSPF.putStrValue("avdetitle", "");
		}
		
	}
	/**
	 * Defaults to an empty string when nothing is stored, so a non-empty URL never matches on
	 * first run.
	 */
	private String getSPFImgUrl(){
		return new APPDataPrefrences(this).getStrValue("avdeimgurl", "");
	}

}
