/*
 * Exercises the personal screen MyActivity row by row. It checks the collection count and its
 * refresh from a returned result, cache clearing, the push switch, and the rows that open other
 * screens or system intents. It also checks that the head bar opens the sliding menu. The update
 * check toasts when the app is current; when a newer version is flagged, it fetches notes from
 * NewsServer and opens the download on confirm.
 */
package com.lansavo.newsapp.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lansavo.newsapp.GuideViewActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.dao.SQLiteHelper;
import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.util.DiskLruCache;
import com.lansavo.newsapp.util.PushUtils;
import com.lansavo.newsapp.vo.ZXImage;
import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.FileOutputStream;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	private static MyActivity open() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns the intent it started; getNextStartedActivity consumes it, so
	 * consecutive taps each see their own launch.
	 */
	private static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void theCollectionRowCountsAndOpensTheCollectionAndShowsTheCountHandedBack() {
		ZXImage article = new ZXImage();
		article.setTitle("秋冬进补的五个误区");
		article.setLink("http://m.news.example/AppWap/a_1001.html");
		article.setThumbimageurl("");
		// One article is stored with an empty category before the screen opens, so the label reads
		// 共1篇.
		SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).insertCollectList(article, "", article.getLink());
		MyActivity screen = open();
		assertEquals("共1篇", text(screen, R.id.collect_account));

		Intent collection = tap(screen, R.id.collect_btn);
		assertEquals(MyCollectActivity.class.getName(), collection.getComponent().getClassName());
		// The database still holds one article, so the 共0篇 label that follows must come from the
		// count extra of the delivered result.
		shadowOf(screen).receiveResult(collection, Activity.RESULT_OK, new Intent().putExtra("count", 0));
		assertEquals("共0篇", text(screen, R.id.collect_account));
	}

	@Test
	public void clearCacheDeletesTheCacheFolderAndShowsTheSizeAgain() throws Exception {
		// Writes a 2048-byte file under the cache folder, so the label shows 2048 / 1024 = 2.0K.
		// After clearing, with the folder removed, it shows 0M.
		File cache = DiskLruCache.getDiskCacheDir(RuntimeEnvironment.getApplication(), "/news");
		new File(cache, "images").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "images/a"))) {
			out.write(new byte[2048]);
		}
		MyActivity screen = open();
		assertEquals("已缓存:2.0K", text(screen, R.id.size));
		screen.findViewById(R.id.delete_btn).performClick();
		assertFalse(cache.exists());
		assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("已缓存:0M", text(screen, R.id.size));
	}

	@Test
	public void thePushSwitchBindsAndUnbinds() {
		MyActivity screen = open();
		ImageView push = (ImageView) screen.findViewById(R.id.push);
		// Each tap flips the binding: the first binds and enables push and shows my_select_on, and
		// the second undoes both and shows my_select_off.
		push.performClick();
		assertTrue(PushUtils.hasBind(screen));
		assertTrue(PushManager.isPushEnabled(screen));
		assertEquals(R.drawable.my_select_on, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertFalse(PushUtils.hasBind(screen));
		assertFalse(PushManager.isPushEnabled(screen));
		assertEquals(R.drawable.my_select_off, shadowOf(push.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theRowsOpenTheirScreensAndTheHeadBarOpensTheMenu() {
		MyActivity screen = open();
		// The guide opens with fromMine set, and rating opens the store page for this package.
		// Feedback uses the feedback library's action, and the last two rows open MyMoreActivity
		// and AboutActivity.
		Intent guide = tap(screen, R.id.welcome_btn);
		assertEquals(GuideViewActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("fromMine", false));
		assertEquals("market://details?id=com.lansavo.newsapp", tap(screen, R.id.comment_btn).getDataString());
		assertEquals(UMFeedbackService.ACTION_FEEDBACK, tap(screen, R.id.feedback_btn).getAction());
		assertEquals(MyMoreActivity.class.getName(), tap(screen, R.id.intro_btn).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), tap(screen, R.id.about).getComponent().getClassName());
		// On this screen the bar's back button opens the sliding menu rather than finishing.
		screen.findViewById(R.id.tbBackBtn).performClick();
		assertTrue(screen.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void updateSaysUpToDateOrShowsTheNewerVersionWhoseConfirmOpensTheDownload() throws Exception {
		MyActivity screen = open();
		// Without the update preference the badge stays GONE and the button toasts 已是最新版本.
		assertEquals(View.GONE, screen.findViewById(R.id.update_news).getVisibility());
		screen.findViewById(R.id.update_btn).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		NewsServer.start();
		// With the update preference set to true, reopening shows the badge. A click then fetches
		// the release notes from the server, so the dialog is awaited.
		new APPDataPrefrences(screen).putStrValue("update", "true");
		screen = open();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.update_news).getVisibility());
		screen.findViewById(R.id.update_btn).performClick();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新增疾病搜索，修复已知问题。", shadowOf(dialog).getMessage().toString());
		// The looper is idled after confirming so pending work runs before the started intent's
		// data is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://m.healthnews.example/update/app/healthnews_android/newsapp.apk",
				shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
