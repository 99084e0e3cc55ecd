/*
 * Checks MyCollectActivity over articles stored with SQLiteHelper. With none stored, it shows an
 * empty panel whose button opens the news screen and sets Constant.isFromCollect, and on return it
 * reloads what was saved meanwhile. With articles, a tap opens one. In edit mode a tap deletes it
 * and sets an OK result with the remaining count.
 */
package com.lansavo.newsapp.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.dao.SQLiteHelper;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.information.MainInformationActivity;
import com.lansavo.newsapp.util.Constant;
import com.lansavo.newsapp.vo.ZXImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

	/**
	 * Stores an article under the 我的收藏 category with a link built from aid; for example, 1001
	 * gives a link ending a_1001.html.
	 */
	private static void collect(String aid, String title) {
		ZXImage article = new ZXImage();
		article.setAid(aid);
		article.setTitle(title);
		article.setDescription(title + "的要点。");
		article.setLink("http://m.news.example/AppWap/a_" + aid + ".html");
		article.setThumbimageurl("");
		SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).insertCollectList(article, "我的收藏",
				article.getLink());
	}

	@Test
	public void withNothingCollectedItOffersTheNewsAndShowsWhatIsSavedThereOnReturn() {
		ActivityController<MyCollectActivity> opened = Robolectric.buildActivity(MyCollectActivity.class).setup();
		MyCollectActivity screen = opened.get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nots).getVisibility());
		screen.findViewById(R.id.btn).performClick();
		assertTrue(Constant.isFromCollect);
		assertEquals(MainInformationActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// The row is stored while the screen is stopped. Restart, start and resume must reload the
		// list, so the empty panel goes and one row shows.
		opened.pause().stop();
		collect("1001", "秋冬进补的五个误区");
		opened.restart().start().resume();
		assertEquals(View.GONE, screen.findViewById(R.id.nots).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.listview).getVisibility());
		assertEquals(1, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());
		// Removes the row again so the stored collection is back as it was.
		SQLiteHelper.getInstance(screen).deleteCollectList("http://m.news.example/AppWap/a_1001.html");
	}

	@Test
	public void aTapOpensAnArticleAndInEditModeDeletesItAndHandsBackTheCount() {
		collect("1001", "秋冬进补的五个误区");
		collect("1002", "每天走路多少步最健康");
		MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());

		// Row 0 holds the article collected last, 1002, so the newest comes first.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContentWapActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("每天走路多少步最健康", ((ZXImage) open.getSerializableExtra("txtdata")).getTitle());

		// tbOtherBtn turns on edit mode, where the same tap deletes instead of opening. Two rows
		// become one in both the list and the table, and the result carries count 1.
		screen.findViewById(R.id.tbOtherBtn).performClick();
		list.performItemClick(null, 0, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, SQLiteHelper.getInstance(screen).getCollectCount());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("count", -1));
	}
}
