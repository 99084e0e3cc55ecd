/*
 * Walks the body-part tree of DiseaseBodyActivity against NewsServer. Each test opens the screen
 * with the body_id and key_id extras the home screen sends. Every level loads asynchronously, so
 * rows() reads the adapter as strings and showing() waits until they match. Tapping a part goes
 * down one level and tapping a disease in a leaf opens its preview. Back, from the bar button or
 * the key, climbs one level and finishes the activity from the top. The letter button is hidden at
 * the top level and filters a leaf's diseases through a grid popup.
 */
package com.lansavo.newsapp.activity.diease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.information.PreviewActivity;
import com.lansavo.newsapp.util.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiseaseBodyActivityTest {
	/**
	 * Set by open(); every helper reads these two fields, so open must run first.
	 */
	private DiseaseBodyActivity screen;
	private ListView list;

	@Before
	public void startServer() throws Exception {
		NewsServer.start();
	}

	private void open(String label, String code) {
		screen = Robolectric.buildActivity(DiseaseBodyActivity.class, new Intent()
				.putExtra("body_id", "部位_" + label).putExtra("key_id", code)).setup().get();
		list = (ListView) screen.findViewById(R.id.listview);
	}

	/**
	 * Returns an empty list while no adapter is set, so a wait can begin before the first load
	 * ends.
	 */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	private void showing(String... rows) {
		Wait.until(() -> rows().equals(Arrays.asList(rows)));
	}

	private void tap(int position) {
		list.performItemClick(null, position, position);
	}

	@Test
	public void goesDownToALeafFiltersByLetterAndClimbsBackUp() {
		open("五官", "wuguan");
		showing("眼", "耳", "鼻");
		Button letter = (Button) screen.findViewById(R.id.tbOtherBtn);
		assertEquals(View.GONE, letter.getVisibility());
		// Row height must be at least 52 dp in pixels; at density 2.0 that is 104 px.
		assertTrue(list.getChildAt(0).getHeight() >= 52 * screen.getResources().getDisplayMetrics().density);
		tap(0);
		showing("眼睑", "眼球");
		tap(1);
		// This click comes before the leaf's diseases have loaded and must open no popup; once
		// they show, the button reads ABC.
		letter.performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		showing("白内障", "青光眼");
		assertEquals("ABC", letter.getText().toString());

		letter.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.GridView1);
		// Grid item 0 leaves the popup showing. Item 16 counts from A at 0 up to Q, so only 青光眼
		// remains and the button reads Q.
		grid.performItemClick(null, 0, 0);
		assertTrue(popup.isShowing());
		grid.performItemClick(null, 16, 16);
		showing("青光眼");
		assertEquals("Q", letter.getText().toString());

		// Tapping a leaf disease opens PreviewActivity titled with it and stores the disease in
		// DBHelper.
		tap(0);
		Intent preview = shadowOf(screen).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("青光眼", preview.getStringExtra("title"));
		assertNotNull(DBHelper.getInstance(screen).queryDisease("青光眼"));

		// Back from the filtered leaf returns to the eye's sub-parts. Entering 眼睑 shows the button
		// reset to ABC, so the letter filter does not carry over between leaves.
		screen.findViewById(R.id.tbBackBtn).performClick();
		showing("眼睑", "眼球");
		tap(0);
		showing("麦粒肿");
		assertEquals("ABC", letter.getText().toString());
		// The hardware back key climbs a level just as the bar button does; back at the top level
		// finishes the activity, back below it does not.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		showing("眼睑", "眼球");
		screen.findViewById(R.id.tbBackBtn).performClick();
		showing("眼", "耳", "鼻");
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.tbBackBtn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPartWithoutChildrenListsItsDiseasesAndBackClosesAtOnce() {
		// 腰部 has no sub-parts, so its diseases are listed at once and back finishes straight away.
		open("腰部", "yaobu");
		showing("腰椎间盘突出", "腰肌劳损");
		screen.findViewById(R.id.tbBackBtn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void retryAsksAgainAfterAFailedLoad() throws Exception {
		// The test fails body parts, waits for the error panel, restores the server and retries;
		// the retry must load the top level again.
		NewsServer.put("bodyParts", "down");
		open("五官", "wuguan");
		Wait.until(() -> screen.findViewById(R.id.errer_lin).getVisibility() == View.VISIBLE);
		NewsServer.reset();
		screen.findViewById(R.id.retry_btn).performClick();
		showing("眼", "耳", "鼻");
	}

	@Test
	public void aLeafWithNoDiseasesSaysSoAndALaterFailureOffersRetryAgain() throws Exception {
		// With an empty disease list the leaf's tips read 暂无数据！. If body parts fail before going
		// back, the tips read 加载失败 and retry shows again.
		NewsServer.put("diseases", new JSONArray());
		open("五官", "wuguan");
		showing("眼", "耳", "鼻");
		tap(0);
		showing("眼睑", "眼球");
		tap(0);
		TextView tips = (TextView) screen.findViewById(R.id.tips);
		Wait.until(() -> "暂无数据！".equals(tips.getText().toString()));
		NewsServer.put("bodyParts", "down");
		screen.findViewById(R.id.tbBackBtn).performClick();
		Wait.until(() -> "加载失败".equals(tips.getText().toString()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.retry_btn).getVisibility());
	}
}
