/*
 * Tests NetTask requests through the Wait.netTask helper against the local news server. Each
 * request gives a channel, a load-more flag and alternating parameter names and values, and its
 * result arrives as a Message whose what gives the outcome and whose obj holds the parsed object.
 * The index parameter picks the kind of data. The tests cover body parts, diseases, subjects,
 * search, channel images and text, hot diseases and the update notice, the DBHelper cache filled
 * by first loads, and how missing network, server errors and non-JSON replies are reported.
 */
package com.lansavo.newsapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.vo.BodyDieaseList;
import com.lansavo.newsapp.vo.DieaseList;
import com.lansavo.newsapp.vo.Disease;
import com.lansavo.newsapp.vo.FocusPicture;
import com.lansavo.newsapp.vo.HotDieaseList;
import com.lansavo.newsapp.vo.NewsCache;
import com.lansavo.newsapp.vo.SearchDiseaseList;
import com.lansavo.newsapp.vo.SubjectList;
import com.lansavo.newsapp.vo.UpdateList;

import java.util.Arrays;

import newsserver.NewsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetTaskTest {
	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		NewsServer.start();
	}

	@After
	public void resetServer() throws Exception {
		NewsServer.reset();
	}

	/**
	 * Asserts the request succeeded and returns the parsed object, for the caller to cast to the
	 * class that index yields.
	 */
	private Object success(String channel, boolean isLoadMore, String... params) {
		Message msg = Wait.netTask(context, channel, isLoadMore, params);
		assertEquals(NetTask.WHAT_SUCCESS, msg.what);
		return msg.obj;
	}

	@Test
	public void bodyPartsAndALeafsDiseasesWithAndWithoutALetter() {
		BodyDieaseList parts = (BodyDieaseList) success(null, false, "index", "2", "reqtype", "1",
				"bodycode", "部位_五官");
		assertEquals(Arrays.asList("眼", "耳", "鼻"), parts.getmNamesList());
		// The first body part reports child parts, so the app goes one level deeper for it.
		assertTrue(parts.getmList().get(0).HasChild);

		DieaseList all = (DieaseList) success(null, false, "index", "3", "reqtype", "1",
				"bodypy", "yanqiu", "pageindex", "1", "pagesize", "100");
		assertEquals(Arrays.asList("白内障", "青光眼"), all.getmNamesList());
		assertEquals(Arrays.asList("B", "Q"), all.getmList().get(0).getStrlist());

		DieaseList q = (DieaseList) success(null, false, "index", "3", "reqtype", "1",
				"bodypy", "yanqiu", "letter", "Q", "pageindex", "1", "pagesize", "100");
		assertEquals(Arrays.asList("青光眼"), q.getmNamesList());
		// Filtering by letter Q narrows the diseases but keeps the full letter index B and Q.
		assertEquals(Arrays.asList("B", "Q"), q.getmList().get(0).getStrlist());
	}

	@Test
	public void subjectsKeepEveryGroup() {
		SubjectList subjects = (SubjectList) success(null, false, "index", "31", "reqtype", "1");
		assertEquals(3, subjects.getSubjectArray().size());
		// All three subject groups are kept; get(2).get(1) is the second subject of the third
		// group.
		assertEquals("失眠的自我调节", subjects.getSubjectArray().get(2).get(1).getTitle());
	}

	@Test
	public void searchCountsAndListsTheMatchesOfNameAndAlias() throws Exception {
		SearchDiseaseList found = (SearchDiseaseList) success(null, false, "index", "32",
				"reqtype", "1", "keyword", "眼");
		assertEquals(2, found.count);
		// The first match's name lacks the keyword "眼", so matches are not limited to names.
		assertEquals("麦粒肿", found.getDieasesList().get(0).getName());
		assertEquals("青光眼", found.getDieasesList().get(1).getName());
		// A reply whose status is Error gives an empty list rather than failing.
		assertEquals(0, new SearchDiseaseList(new JSONObject("{\"status\":\"Error\"}")).getDieasesList().size());
	}

	@Test
	public void aChannelsFirstLoadIsCachedAndALoadMoreIsNot() {
		FocusPicture images = (FocusPicture) success("资讯", false, "index", "102", "reqtype", "1");
		// Channel flag 1 marks focus images, 2 marks a text list and 4 marks disease articles; the
		// cache records the same flags.
		assertEquals(1, images.getIsChannel());
		assertEquals("资讯焦点图1", images.getFocusImages().get(0).getTitle());

		FocusPicture page0 = (FocusPicture) success("资讯", false, "index", "202", "reqtype", "-1",
				"txtpageindex", "0");
		assertEquals(2, page0.getIsChannel());
		assertEquals(5, page0.getFocusImages().size());
		// Page 1 is requested as a load more, so it must not replace the cached first page.
		FocusPicture page1 = (FocusPicture) success("资讯", true, "index", "202", "reqtype", "-1",
				"txtpageindex", "1");
		assertEquals("医保目录新增药品", page1.getFocusImages().get(0).getTitle());

		NewsCache cache = DBHelper.getInstance(context).queryFocusImage("资讯");
		assertEquals(1, cache.getIsImage());
		assertTrue(cache.getImageJson().contains("资讯焦点图1"));
		assertEquals(2, cache.getIsTxt());
		assertTrue(cache.getTxtJson().contains("流感季提前到来"));
		// The cache keeps page 0's text only; the load-more article is absent.
		assertTrue(!cache.getTxtJson().contains("医保目录新增药品"));
	}

	@Test
	public void diseaseArticlesHotDiseasesAndTheUpdateNotice() {
		Disease articles = (Disease) success("偏头痛", false, "index", "223", "reqtype", "1",
				"diseaseid", "3001", "pageindex", "1", "pagesize", "20");
		assertEquals(4, articles.getIsChannel());
		assertEquals("偏头痛发作怎么办", articles.getItemList().get(0).getTitle());
		// Disease articles are cached under the disease name passed as the channel.
		assertEquals(4, DBHelper.getInstance(context).queryFocusImage("偏头痛").getIsDiseaseTxt());

		HotDieaseList hot = (HotDieaseList) success(null, false, "index", "1113", "reqtype", "1",
				"count", "4");
		assertEquals(4, hot.getmList().size());

		UpdateList update = (UpdateList) success(null, false, "index", "1222", "reqtype", "1");
		assertEquals("v2.1.0", update.getMbean().version);
	}

	@Test
	public void failuresAreMappedToTheirMessages() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// Removing the active network makes the task report WHAT_NONET; the saved info is restored
		// so later requests go out.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(NetTask.WHAT_NONET, Wait.netTask(context, null, false, "index", "1222",
				"reqtype", "1").what);
		shadowOf(cm).setActiveNetworkInfo(connected);

		// Asking for disease articles without a diseaseid makes the server fail; the task reports
		// WHAT_FAIL with no object.
		Message serverError = Wait.netTask(context, null, false, "index", "223", "reqtype", "1");
		assertEquals(NetTask.WHAT_FAIL, serverError.what);
		assertNull(serverError.obj);

		// An HTML page in place of the JSON update notice cannot be parsed, which is also reported
		// as WHAT_FAIL.
		NewsServer.put("update", "<html>维护中</html>");
		assertEquals(NetTask.WHAT_FAIL, Wait.netTask(context, null, false, "index", "1222",
				"reqtype", "1").what);
	}
}
