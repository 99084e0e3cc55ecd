/*
 * Runs the ad service's work directly against the local news server and checks what it stores. The
 * first ad's id, image URL, link and title go into preferences, and its image is saved to a file.
 * An ad list whose first entry has Aid "0" resets those values.
 */
package com.lansavo.newsapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.util.FileUtil;

import java.io.File;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementServiceTest {

	@After
	public void resetServer() throws Exception {
		NewsServer.reset();
	}

	@Test
	public void storesTheFirstAdAndItsImageAndAnAdZeroClearsThem() throws Exception {
		NewsServer.start();
		// External storage must report mounted for the image to be written under the base folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AdvertisementService service = Robolectric.buildService(AdvertisementService.class).create().get();
		APPDataPrefrences prefs = new APPDataPrefrences(service);
		File image = new File(FileUtil.getBaseDir(), "adverimg.jpg");

		// onHandleIntent is called directly with a null intent, so the download finishes before
		// the assertions.
		service.onHandleIntent(null);
		assertEquals("9001", prefs.getStrValue("avdeimgAid", ""));
		assertEquals("http://pimg.news.example/img/ad.png", prefs.getStrValue("avdeimgurl", ""));
		assertEquals("http://m.news.example/AppWap/a_1001.html", prefs.getStrValue("avdeimglink", ""));
		assertEquals("健康周刊", prefs.getStrValue("avdetitle", ""));
		assertTrue(image.length() > 0);

		NewsServer.put("ads", new JSONArray("[{\"Aid\":\"0\"}]"));
		service.onHandleIntent(null);
		assertEquals("0", prefs.getStrValue("avdeimgAid", ""));
		// The default "x" tells a stored empty URL apart from a missing key.
		assertEquals("", prefs.getStrValue("avdeimgurl", "x"));
		assertFalse(prefs.getStrValue("avdetitle", "").length() > 0);
	}
}
