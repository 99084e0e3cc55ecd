/*
 * Tests one channel's article list inside the main screen against the local news server. The test
 * loads a page, loads more through the list footer and refreshes after changing the served data.
 * It then reopens with the channels feed down to see the cached articles. NewsServer.reset after
 * each test undoes the data changes.
 */
package com.lansavo.newsapp.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.lansavo.newsapp.Screens;
import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.information.MainInformationActivity;
import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.view.XListView;
import com.lansavo.newsapp.vo.ZXImage;

import java.io.File;
import java.nio.file.Files;

import newsserver.NewsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZXViewPagerItemTest {

	@After
	public void resetServer() throws Exception {
		NewsServer.reset();
	}

	/**
	 * Launches the main screen without the guide, waits until the given text is on screen, and
	 * returns the XListView that holds it.
	 */
	private static XListView openWith(String title) {
		new APPDataPrefrences(RuntimeEnvironment.getApplication()).putStrValue("first_login", "no");
		MainInformationActivity activity = Robolectric.buildActivity(MainInformationActivity.class)
				.setup().get();
		Wait.until(() -> Screens.text(activity.getWindow().getDecorView(), title) != null);
		return Screens.parent(Screens.text(activity.getWindow().getDecorView(), title), XListView.class);
	}

	/**
	 * The list wraps its adapter with header and footer rows; unwrapping gives positions that
	 * count articles only.
	 */
	private static ListAdapter articles(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String title(XListView list, int position) {
		return ((ZXImage) articles(list).getItem(position)).getTitle();
	}

	@Test
	public void aChannelLoadsMoreRefreshesAndShowsItsCacheFirst() throws Exception {
		NewsServer.start();
		XListView list = openWith("秋冬进补的五个误区");
		assertNotNull(Screens.text(list.getRootView(), "精选焦点图1"));
		assertEquals(5, articles(list).getCount());

		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// The last row of the full adapter is the footer; clicking it loads more, taking the list
		// from 5 to 7 articles.
		all.getView(all.getCount() - 1, null, list).performClick();
		Wait.until(() -> articles(list).getCount() == 7);
		assertEquals("早餐吃什么最营养", title(list, 5));

		// Loads the server's data file, edits the first served article's title and puts it back,
		// so the next fetch differs from the first.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(
				new File("stubs/newsserver/data/news.json").toPath()), "UTF-8"));
		JSONObject channels = data.getJSONObject("channels");
		channels.getJSONObject("").getJSONArray("articles").getJSONObject(0).put("title", "流感疫苗开打");
		NewsServer.put("channels", channels);
		// Pulling down past the third row by 10 pixels triggers a refresh; the edited title then
		// comes first, and the count returns to 5, so a refresh replaces the list rather than
		// appending.
		Screens.pull(list, list.getChildAt(2).getTop() + 10);
		Wait.until(() -> "流感疫苗开打".equals(title(list, 0)));
		assertEquals(5, articles(list).getCount());

		// With the channels feed down, a fresh screen still shows the refreshed five articles, so
		// they must come from the cache.
		NewsServer.put("channels", "down");
		XListView cached = openWith("流感疫苗开打");
		assertEquals(5, articles(cached).getCount());
	}
}
