/*
 * Drives the disease search screen against NewsServer. Searching a keyword fills the result list,
 * and adding a found disease puts its name into Constant.nowTabLists; finishing the screen then
 * gives RESULT_OK. A PreviewActivity opened with that name lists the disease's articles and opens
 * one in LookWapActivity with its page address.
 */
package com.lansavo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.Screens;
import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.information.LookWapActivity;
import com.lansavo.newsapp.information.PreviewActivity;
import com.lansavo.newsapp.util.Constant;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DieaseSearchTest {

	private static ListView search(DieaseSearch screen, String keyword) {
		ListView list = (ListView) screen.findViewById(R.id.search_list);
		// Clearing the adapter lets the wait below tell this search's result from the previous
		// one; without it a second search would return at once with the old rows.
		list.setAdapter(null);
		((EditText) screen.findViewById(R.id.search_keyword)).setText(keyword);
		screen.findViewById(R.id.search_btn).performClick();
		Wait.until(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void aFoundDiseaseAddedBecomesAChannelOfItsArticles() throws Exception {
		NewsServer.start();
		DieaseSearch screen = Robolectric.buildActivity(DieaseSearch.class).setup().get();
		ListView list = search(screen, "胃");
		assertEquals(2, list.getAdapter().getCount());
		// The add button is looked up inside the row's LinearLayout that holds the 胃炎 text, so the
		// click adds that disease and not the other match.
		Screens.parent(Screens.text(list, "胃炎"), android.widget.LinearLayout.class)
				.findViewById(R.id.my_search_item_btn).performClick();
		assertTrue(Constant.nowTabLists.contains("胃炎"));
		assertEquals(0, search(screen, "感冒").getAdapter().getCount());
		screen.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class,
				new Intent().putExtra("title", "胃炎")).setup().get();
		Wait.until(() -> Screens.text(page.getWindow().getDecorView(), "胃炎患者的饮食") != null);
		Screens.text(page.getWindow().getDecorView(), "胃炎是常见病，早发现早治疗。").performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(LookWapActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://m.news.example/AppWap/a_3009.html", detail.getStringExtra("diseaurl"));
	}
}
