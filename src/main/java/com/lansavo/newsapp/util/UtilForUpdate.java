/*
 * Checks a server for a newer build of the app, then asks the user, downloads the package to
 * external storage with a progress dialog and opens the installer. checkAndUpdate first requires a
 * connected network, fills static fields with device and package data, and starts a thread that
 * waits for setStartUpdate(true) before posting those fields through postData and parsing the JSON
 * reply in getNewVersion. Worker threads talk to the UI only by sending what-codes to mHandler,
 * which drives Update, pBar and install. All state is static and shared, so ctx, newAppInfo, pBar
 * and downloadProgress belong to the latest caller, and ctx must be an Activity.
 */
package com.lansavo.newsapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class UtilForUpdate {
	public static File AppPath = Environment.getExternalStorageDirectory();
	public static String ApkType = "application/vnd.android.package-archive";
	private static Context ctx;
	/**
	 * volatile because the update thread reads this flag in a loop while another thread sets it.
	 */
	private static volatile boolean isStartUpdate = false;
	private static boolean isNewVersion = false;
	public static String AppId;
	public static String curVersionName;
	/**
	 * 设置是否开始检查更新
	 */
	public static void setStartUpdate(boolean flag){
		// Lets the waiting update thread go on to the server check; until it is set true that
		// thread does not proceed.
		isStartUpdate = flag;
	}
	/**
	 * context is cast to Activity here, in Update and in HttpTest, so passing any other Context
	 * throws ClassCastException.
	 */
	public static void checkAndUpdate(Context context,int appid,String appname){
		ctx = context;
		AppId = String.valueOf(appid);
		if(!HttpTest((Activity)ctx)){
			return;
		}
		// Must run before the thread starts: getNewVersion sends these device fields and
		// checkUpdate compares against versionName.
		getDeviceInfo();
		getPackageInfo();
		new Thread(){
			@Override
			public void run(){
				while(!isStartUpdate){
					
				}
				checkUpdate();
				if(isNewVersion){
					// Only a server flag of 1 triggers the prompt; any other flag leaves a found
					// update silent.
					if(newAppInfo.getFlag() == 1){
						sendMsg(STARTUPDATE, 0);
						// Clears the gate so the next checkAndUpdate thread waits for a fresh
						// setStartUpdate(true).
						isStartUpdate = false;
					}
				}
			}
		}.start();
		
	}

	// 得到手机的基本连接状况
	public void fetch_status() 
	{
	    TelephonyManager mTelNet = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    String status = "";
	    status += "DeviceId(IMEI) = " + mTelNet.getDeviceId() + "\n";
	    status += "DeviceSoftwareVersion = " + mTelNet.getDeviceSoftwareVersion() + "\n";
	    status += "Line1Number = " + mTelNet.getLine1Number() + "\n";
	    status += "NetworkCountryIso = " + mTelNet.getNetworkCountryIso() + "\n";
	    status += "NetworkOperator = " + mTelNet.getNetworkOperator() + "\n";
	    status += "NetworkOperatorName = " + mTelNet.getNetworkOperatorName() + "\n";
	    status += "NetworkType = " + mTelNet.getNetworkType() + "\n";
	    status += "PhoneType = " + mTelNet.getPhoneType() + "\n";
	    status += "SimCountryIso = " + mTelNet.getSimCountryIso() + "\n";
	    status += "SimOperator = " + mTelNet.getSimOperator() + "\n";
	    status += "SimOperatorName = " + mTelNet.getSimOperatorName() + "\n";
	    status += "SimSerialNumber = " + mTelNet.getSimSerialNumber() + "\n";
	    status += "SimState = " + mTelNet.getSimState() + "\n";
	    status += "SubscriberId(IMSI) = " + mTelNet.getSubscriberId() + "\n";
	    status += "VoiceMailNumber = " + mTelNet.getVoiceMailNumber() + "\n";
	     
	}
 
	/**
	 * Holds one parsed server reply. Being an inner class, an instance needs an enclosing
	 * UtilForUpdate, which is why getNewVersion builds one first.
	 */
	class AppInfo{
		private String appId;
		private String appName;
		private String versionName;
		private int versionCode;
		private String appUrl;
		private int flag ;
		private int apkSize;
	 
		public String getAppName() {
			return appName;
		}
	 
		public int getVersionCode() {
			return versionCode;
		}
		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}
	 
		public String getVersionName() {
			return versionName;
		}
		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}
	 
		public String getAppUrl() {
			return appUrl;
		}
	 
		public void setFlag(int flag) {
			this.flag = flag;
		}
		public int getFlag(){
			return flag;
		}
		
		public int getApkSize() {
			return apkSize;
		}
		public void setAppName(String appName) {
			this.appName = appName;
		}
		public void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}
		public void setApkSize(int apkSize) {
			this.apkSize = apkSize;
		}
		public String getAppId() {
			return appId;
		}
		public void setAppId(String appId) {
			this.appId = appId;
		}
	}
	
	/**
	 * Returns the response body stream only for HTTP 200; any other status or a protocol or IO
	 * error yields null, and the caller owns and must close the stream.
	 */
	public static InputStream getData(String paramUrl){
		HttpClient client=new DefaultHttpClient(setDefaultPram());
		HttpGet request=new HttpGet(paramUrl);
		HttpResponse response;
		try {
			response=client.execute(request);
			if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {  
				return response.getEntity().getContent();
	        }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends the app id, device fields and current versionName as a form and maps the JSON keys
	 * onto an AppInfo. Any failure in posting, reading or parsing yields versionName "0" and an
	 * empty appUrl; checkUpdate then sees a non-empty version but an empty URL, so no update is
	 * reported.
	 */
	public static AppInfo getNewVersion(String versionName){
		AppInfo appInfo = (new UtilForUpdate()).new AppInfo();
		Map<String,String> params = new HashMap<String,String>();
		params.put("appid", AppId);
		params.put("phonenum", phoneNum);
		params.put("versionname", versionName);
		params.put("sdk", sdk);
		params.put("model", model);
		params.put("release", release);
		params.put("imie_no", imie_no);
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new InputStreamReader(postData(params)));
			StringBuilder jsonData = new StringBuilder();
			String tempData = reader.readLine();
			while(tempData != null){
				jsonData.append(tempData);
				tempData = reader.readLine();
			}
			JSONObject jsonObj = new JSONObject(jsonData.toString());
			appInfo.setAppName(jsonObj.getString("appName"));
			appInfo.setVersionCode(jsonObj.getInt("versionCode"));
			appInfo.setVersionName(jsonObj.getString("versionName"));
			appInfo.setAppUrl(jsonObj.getString("appUrl"));
			appInfo.setFlag(jsonObj.getInt("flag"));
			appInfo.setApkSize(jsonObj.getInt("apkSize"));
		}catch(Exception e){
			// 有网，服务器出错或程序出错，或者外网访问不了
			appInfo.setAppId(AppId);
			appInfo.setAppUrl("");
			appInfo.setVersionName("0");
		}finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return appInfo;
	}
 
	/**
	 * Form-encodes every map entry and posts it to Constant.UpdateUrl, returning the body without
	 * checking the status code; exceptions reach the caller.
	 */
	public static InputStream postData(Map<String,String> map)throws Exception{
	    HttpClient client=new DefaultHttpClient(setDefaultPram());
	    HttpPost post=new HttpPost(Constant.UpdateUrl);
	    List<NameValuePair> list=new ArrayList<NameValuePair>();  
	    for (Map.Entry<String, String> entry : map.entrySet()) {  
	        list.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));  
	    }
	    post.setEntity(new UrlEncodedFormEntity(list));
	    HttpResponse response = client.execute(post);
	    return response.getEntity().getContent();
	}
	
	/**
	 * Each client built from these params waits at most 15 s to connect and 15 s between reads,
	 * and follows redirects.
	 */
	public static HttpParams setDefaultPram(){
		HttpParams httpParams=new BasicHttpParams();
		//连接超时时间和数据传输时间一般都设置成15秒
		HttpConnectionParams.setConnectionTimeout(httpParams, 15*1000);
		HttpConnectionParams.setSoTimeout(httpParams, 15*1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 1024);
		HttpClientParams.setRedirecting(httpParams, true);
		return httpParams;
	}
	
	/**
	 * Reads the installed versionName; if the package lookup fails the previous static value is
	 * kept.
	 */
	private static void getPackageInfo(){
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionName = packageInfo.versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	private static void getDeviceInfo(){
		TelephonyManager mTelNet = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		phoneNum = mTelNet.getLine1Number();
		sdk = android.os.Build.VERSION.SDK;
		model = android.os.Build.MODEL;
		release = android.os.Build.VERSION.RELEASE;
		imie_no = mTelNet.getDeviceId();
		ctx.getSharedPreferences(Constant.SPreferences_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * True as soon as any network reports CONNECTED; false when the service is missing, the array
	 * is null or nothing is connected.
	 */
	public static boolean isNetworkAvailable(Activity mActivity){
		Context context = mActivity.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * With no connection, shows a dialog whose confirm button also finishes the activity, and
	 * returns false so checkAndUpdate stops.
	 */
	public static boolean HttpTest(final Activity mActivity){
		boolean flag = isNetworkAvailable(mActivity);
		if(flag== false){
			Constant.quitBuilder=new AlertDialog.Builder(mActivity);
			Constant.quitBuilder.setMessage("\u6ca1\u6709\u6b63\u5e38\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\ufffd?\ufffd\ufffd\u7f51\u7edc\u8bbe\u7f6e");
			Constant.quitBuilder.setTitle("提示");
			Constant.quitBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					mActivity.finish();
				}
			});
			Constant.quitBuilder.create().show();
		}
		return flag;
	}
	private static String versionName;
	private static String phoneNum;
	private static String sdk;
	private static String model;
	private static String release;
	private static String imie_no;
	private static AppInfo newAppInfo;
	/**
	 * An update counts only when the server version is non-empty, differs case-insensitively from
	 * the installed one and comes with a URL. Any difference counts, not only a higher one:
	 * installed "1.2" against server "1.1" with a URL also sets isNewVersion.
	 */
	private static void checkUpdate(){
		newAppInfo = getNewVersion(versionName);
		if(!newAppInfo.getVersionName().equalsIgnoreCase("")){
			if(!versionName.equalsIgnoreCase(newAppInfo.getVersionName())&&!newAppInfo.getAppUrl().equalsIgnoreCase("")){
				isNewVersion = true;
			}
		}
	}
	
	/**
	 * pBar must already exist, as Update creates it before calling this. The worker streams the
	 * body into a fixed file name under AppPath and posts UPDATEPROGRESS for each chunk, then
	 * ENDUPDATE after the file is flushed and closed, or UPDATEERROR on a null stream or
	 * IOException.
	 */
	private static void downFile(final String url){
		pBar.show();  
		new Thread(){  
			@Override
			public void run(){
				InputStream inputStream = null;
				downloadProgress = 0;
				pBar.setMax(100);
				pBar.setProgress(downloadProgress);
				try{
					inputStream = getData(url);
				}catch(Exception e){
					sendMsg(UPDATEERROR,0);
				}
				if(inputStream != null){
					File file = null;
					FileOutputStream fileOutputStream = null;
					try{
						file = new File(AppPath,"MedForQS.apk");
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch;
						int readSize = 0;
						while(true){  
							ch = inputStream.read(buf);
							if(ch==-1){
								break;
							}
							fileOutputStream.write(buf,0,ch);
							readSize += ch;
							// The multiply is done in long so large files do not overflow int:
							// 30,000,000 bytes times 100 exceeds 2^31-1. For 512,000 of 2,048,000
							// bytes this gives 25; a non-positive apkSize keeps progress at 0.
							downloadProgress = newAppInfo.getApkSize() > 0 ? (int)((readSize*100L)/newAppInfo.getApkSize()) : 0;
							sendMsg(UPDATEPROGRESS,0);
						}  
						fileOutputStream.flush();
					}catch(IOException e){
						e.printStackTrace();
						sendMsg(UPDATEERROR,0);
						return;
					}finally{
						if(fileOutputStream != null){
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (inputStream != null){
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}  
					sendMsg(ENDUPDATE,0);
				}else{
					sendMsg(UPDATEERROR,0);
				}
			}
		}.start();
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * so that must be a thread with a Looper, normally the main thread; every UI change here runs
	 * on it.
	 */
	private static Handler mHandler = new Handler(){ 
		@Override
		public void handleMessage (Message msg) 
		{ 
		// process incoming messages here
			switch (msg.what) { 
			case STARTUPDATE:
				Update();
				break;
			case ENDUPDATE:
				pBar.cancel();
				install();
				break;
			case UPDATEERROR:
				pBar.cancel();
				Toast.makeText(ctx.getApplicationContext(), "更新失败!", Toast.LENGTH_SHORT).show();
				break;
			case UPDATEPROGRESS:
				pBar.setProgress(downloadProgress);
				// Closes the dialog once the count reaches 100, before ENDUPDATE arrives.
				if(downloadProgress == 100){
					pBar.cancel();
				}
				break;
			default:
				break;
			} 
			super.handleMessage(msg);
		} 
	}; 
	/**
	 * what-codes shared by the worker threads and mHandler; each must stay distinct for the switch
	 * to route messages correctly.
	 */
	private static final int UPDATEERROR = 2;
	private static final int STARTUPDATE = 3;
	private static final int ENDUPDATE = 4;
	private static int downloadProgress = 0;
	private static final int UPDATEPROGRESS = 5;
	private static ProgressDialog pBar;  
	/**
	 * Every caller here passes 0, so messages are queued without delay in the order sent.
	 */
	private static void sendMsg(int what,int delayMillis){
		Message msg = new Message();  
		msg.what = what;
		mHandler.sendMessageDelayed(msg, delayMillis); 
	}
	/**
	 * The confirm button builds pBar before calling downFile, which shows it at once; cancel does
	 * nothing, so no download starts. The dialog is skipped if the activity is already finishing.
	 */
	private static void Update(){
		Dialog dialog = new AlertDialog.Builder(ctx).   
		setTitle("系统更新").   
		setMessage("发现新版本，请更新！").   
		setPositiveButton("确定", new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int whichButton) {   
				pBar = new ProgressDialog(ctx);      
				pBar.setTitle("正在下载");      
				pBar.setMessage("\u8bf7\u7a0d\ufffd?..");      
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
				downFile(newAppInfo.getAppUrl());
			}   
		}).   
		setNegativeButton("取消", new DialogInterface.OnClickListener() {   
			public void onClick(DialogInterface dialog, int whichButton) {    
			}   
		}).   
		create();
		if(!((Activity)ctx).isFinishing()){
			dialog.show();
		}
	}
	private static void install(){
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// The path must match the one downFile writes, AppPath plus the same file name, or the
		// installer opens a missing file.
		installIntent.setDataAndType(Uri.fromFile(new File(UtilForUpdate.AppPath, "MedForQS.apk")),UtilForUpdate.ApkType);
		ctx.startActivity(installIntent);
	}
	
	  
}
