/*
 * Drives the disease home screen against NewsServer. The focus carousel advances after five
 * seconds of clock time and opens the image shown; hot diseases fill two-cell rows whose cells
 * open a preview and record the disease; each body-part label opens DiseaseBodyActivity with its
 * label and code; search opens its own screen. Other tests cover an odd count of hot diseases and
 * a failed channel load. Each test starts the server itself, and resetServer runs after it.
 */
package com.lansavo.newsapp.activity.diease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.Screens;
import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.activity.DieaseSearch;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.information.PreviewActivity;
import com.lansavo.newsapp.util.DBHelper;
import com.lansavo.newsapp.view.PageControlView;
import com.lansavo.newsapp.view.ScrollImage;
import com.lansavo.newsapp.vo.ZXImage;

import java.time.Duration;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DieaseMainActivityTest {

	/**
	 * Runs after every test, including those that put their own data or a failing key, so later
	 * tests get the default data back.
	 */
	@After
	public void resetServer() throws Exception {
		NewsServer.reset();
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
	 * reports the next launch in order.
	 */
	private static String next(DieaseMainActivity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void focusImagesPageOnHotDiseasesBodyPartsAndSearchOpenTheirScreens() throws Exception {
		NewsServer.start();
		ActivityController<DieaseMainActivity> opened = Robolectric.buildActivity(DieaseMainActivity.class).setup();
		DieaseMainActivity screen = opened.get();
		LinearLayout hot = (LinearLayout) screen.findViewById(R.id.lin1);
		// Rows arrive after the server answers, so the test waits for three rows instead of
		// asserting at once; each row holds two hot diseases.
		Wait.until(() -> hot.getChildCount() == 3);
		View root = screen.getWindow().getDecorView();
		assertNotNull(Screens.text(root, "疾病焦点图1"));

		// Five seconds of main-looper time move the carousel from the first focus image to the
		// second, and the dots follow: dot 1 is drawn pressed and dot 0 plain.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotNull(Screens.text(root, "疾病焦点图2"));
		PageControlView dots = null;
		// Keeps the last PageControlView met in the walk over the view tree.
		for (View view : Screens.all(root)) {
			dots = view instanceof PageControlView ? (PageControlView) view : dots;
		}
		assertEquals(R.drawable.dot_press,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// A click on the scroll view opens the image now shown, the second one, passed as the
		// serialized txtdata extra.
		screen.findViewById(R.id.myImageScrollView).performClick();
		Intent shown = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContentWapActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("疾病焦点图2", ((ZXImage) shown.getSerializableExtra("txtdata")).getTitle());

		TextView first = (TextView) hot.getChildAt(0).findViewById(R.id.lin1_item1);
		assertEquals("·偏头痛", first.getText().toString());
		assertEquals("·鼻炎", ((TextView) hot.getChildAt(1).findViewById(R.id.lin1_item2)).getText().toString());
		first.performClick();
		assertEquals(PreviewActivity.class.getName(), next(screen));
		assertNotNull(DBHelper.getInstance(screen).queryDisease("偏头痛"));

		// Label ids run item1, item2 and so on, in the order of the diease_list array. Label i+1
		// must send body_id as the prefix plus its own text and key_id as codes[i], so item5 sends
		// yaobu.
		String[] codes = screen.getResources().getStringArray(R.array.diease_list);
		for (int i = 0; i < codes.length; i++) {
			TextView label = (TextView) screen.findViewById(screen.getResources().getIdentifier(
					"item" + (i + 1), "id", screen.getPackageName()));
			label.performClick();
			Intent part = shadowOf(screen).getNextStartedActivity();
			assertEquals(DiseaseBodyActivity.class.getName(), part.getComponent().getClassName());
			assertEquals("部位_" + label.getText(), part.getStringExtra("body_id"));
			assertEquals(codes[i], part.getStringExtra("key_id"));
		}
		assertEquals("yaobu", codes[4]);

		screen.findViewById(R.id.search_lan).performClick();
		assertEquals(DieaseSearch.class.getName(), next(screen));

		// After the activity is destroyed, ten more seconds of clock time must leave the carousel
		// position unchanged, so its timed paging ends with the screen.
		ScrollImage images = (ScrollImage) screen.findViewById(R.id.simage);
		opened.pause().stop().destroy();
		int last = images.getPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(last, images.getPosition());
	}

	@Test
	public void anOddNumberOfHotDiseasesLeavesTheLastSecondCellEmpty() throws Exception {
		NewsServer.start();
		// With one hot disease a single row is built, and its second cell is INVISIBLE, which
		// keeps its space, rather than GONE.
		NewsServer.put("diseases", new JSONArray("[{\"_id\":\"3001\",\"NameCN\":\"偏头痛\",\"Hot\":true}]"));
		DieaseMainActivity screen = Robolectric.buildActivity(DieaseMainActivity.class).setup().get();
		LinearLayout hot = (LinearLayout) screen.findViewById(R.id.lin1);
		Wait.until(() -> hot.getChildCount() == 1);
		assertEquals("·偏头痛", ((TextView) hot.getChildAt(0).findViewById(R.id.lin1_item1)).getText().toString());
		assertEquals(View.INVISIBLE, hot.getChildAt(0).findViewById(R.id.lin1_item2).getVisibility());
	}

	@Test
	public void aFailureShowsTheWarningPanel() throws Exception {
		NewsServer.start();
		// A failing channels key must hide the progress panel and show the warning panel with its
		// message.
		NewsServer.put("channels", "down");
		DieaseMainActivity screen = Robolectric.buildActivity(DieaseMainActivity.class).setup().get();
		Wait.until(() -> screen.findViewById(R.id.errer_lin).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.progress_lin).getVisibility());
		assertTrue(Screens.text(screen.findViewById(R.id.errer_lin), "加载失败，请稍后再试").isShown());
	}
}
