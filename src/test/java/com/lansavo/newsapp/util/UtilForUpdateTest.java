/*
 * Checks that an update check against the local news server, for an app claiming version 1, shows
 * the system update dialog with the server's newer version offered.
 */
package com.lansavo.newsapp.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;

import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.activity.TestActivity;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilForUpdateTest {

	@Test
	public void offersTheNewerVersionThatTheUpdateServerNames() throws Exception {
		NewsServer.start();
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The phone state permission is granted before the check runs.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

		UtilForUpdate.checkAndUpdate(activity, 1, "newsapp");
		// The check is started first and setStartUpdate(true) follows; the dialog is awaited only
		// after both.
		UtilForUpdate.setStartUpdate(true);
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统更新", shadowOf(dialog).getTitle().toString());
		assertEquals("发现新版本，请更新！", shadowOf(dialog).getMessage().toString());
	}
}
