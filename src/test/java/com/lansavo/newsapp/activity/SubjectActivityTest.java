/*
 * Tests the subject screen against NewsServer, whose "subjects" entry a test may replace until the
 * @After reset reloads the data files. One test covers a failed first load with retry, pull
 * refreshes that succeed, fail or find no network, and a new screen showing cached groups. The
 * other checks that a header and a row each open ContentWapActivity with their own SubjectBean.
 */
package com.lansavo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.Screens;
import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.view.XListView;
import com.lansavo.newsapp.vo.SubjectBean;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

	@After
	public void resetServer() throws Exception {
		NewsServer.reset();
	}

	private static SubjectActivity open() {
		return Robolectric.buildActivity(SubjectActivity.class).setup().get();
	}

	private static int groups(SubjectActivity screen) {
		XListView list = (XListView) screen.findViewById(R.id.xListView_subject);
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
		// group count comes from the wrapped adapter; no adapter yet counts as zero groups.
		return list.getAdapter() == null ? 0
				: ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void aFailureWithNoCacheShowsRetryThenTheRepliesAreShownAndCached() throws Exception {
		NewsServer.start();
		// With "down" in place of the groups array, getJSONArray in NewsServer throws and the
		// subject request gets status 500.
		NewsServer.put("subjects", "down");
		SubjectActivity first = open();
		Wait.until(() -> first.findViewById(R.id.errer_lin).getVisibility() == View.VISIBLE);

		NewsServer.reset();
		first.findViewById(R.id.retry_btn).performClick();
		Wait.until(() -> groups(first) == 3);
		assertEquals(View.GONE, first.findViewById(R.id.progress_linely).getVisibility());

		JSONArray subjects = new JSONArray("[[{\"Aid\":\"9\",\"title\":\"夏季防暑专题\"}]]");
		NewsServer.put("subjects", subjects);
		XListView list = (XListView) first.findViewById(R.id.xListView_subject);
		Screens.pull(list, 10);
		Wait.until(() -> groups(first) == 1);
		assertEquals(0, list.getChildAt(0).getHeight());

		NewsServer.put("subjects", "down");
		// The count is read before the pull, so the wait ends only on a toast from this failed
		// refresh.
		int toasts = ShadowToast.shownToastCount();
		Screens.pull(list, 10);
		Wait.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(View.GONE, first.findViewById(R.id.progress_linely).getVisibility());

		SubjectActivity next = open();
		// One group is present before any reply is handled, so it comes from what the earlier
		// successful refresh cached; the failed refresh left that cache in place.
		assertEquals(1, groups(next));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Wait.until(() -> Screens.text(next.getWindow().getDecorView(), "夏季防暑专题") != null);
		assertEquals(View.GONE, next.findViewById(R.id.progress_linely).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) next.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a single looper pass is enough for the pull to end, leaving the
		// first child at zero height without waiting for any reply.
		shadowOf(cm).setActiveNetworkInfo(null);
		XListView offline = (XListView) next.findViewById(R.id.xListView_subject);
		Screens.pull(offline, 10);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, offline.getChildAt(0).getHeight());
	}

	@Test
	public void aSubjectsHeaderAndItsRowsOpenTheirOwnArticles() throws Exception {
		NewsServer.start();
		SubjectActivity screen = open();
		Wait.until(() -> Screens.text(screen.getWindow().getDecorView(), "冬季如何养肾") != null);
		View root = screen.getWindow().getDecorView();

		Screens.text(root, "冬季养生专题：专家为你解读。").performClick();
		Intent header = shadowOf(screen).getNextStartedActivity();
		assertEquals(ContentWapActivity.class.getName(), header.getComponent().getClassName());
		assertEquals(11, header.getIntExtra("isdisease", 0));
		assertEquals("冬季养生专题", ((SubjectBean) header.getSerializableExtra("txtdata")).getTitle());

		((View) Screens.text(root, "冬天手脚冰凉怎么办").getParent()).performClick();
		assertEquals("冬天手脚冰凉怎么办", ((SubjectBean) shadowOf(screen).getNextStartedActivity()
				.getSerializableExtra("txtdata")).getTitle());
	}
}
