/*
 * Checks ContentWapActivity, the article web page. It loads the link of the object in txtdata,
 * read according to isdisease: 2 for a list article, 4 for a DiseaseItem, 11 for a SubjectBean. It
 * can also build the link from the article id in a newsapp deep link. Without a link it shows
 * retry. The collect button stores or removes the opened article even after other links are
 * followed. Sharing goes to the Share screen or a WXAPIFactory request. Back steps through web
 * history, then finishes and opens a parent screen.
 */
package com.lansavo.newsapp.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.activity.SubjectActivity;
import com.lansavo.newsapp.activity.my.Share;
import com.lansavo.newsapp.dao.SQLiteHelper;
import com.lansavo.newsapp.vo.DiseaseItem;
import com.lansavo.newsapp.vo.SubjectBean;
import com.lansavo.newsapp.vo.ZXImage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentWapActivityTest {
	/**
	 * Link of the article built by article(); loaded URLs and stored links are compared with it.
	 */
	private static final String LINK = "http://m.news.example/AppWap/a_1001.html";

	private static ZXImage article(String link) {
		ZXImage article = new ZXImage();
		article.setAid("1001");
		article.setTitle("秋冬进补的五个误区");
		article.setDescription("精选：秋冬进补的五个误区的要点。");
		article.setLink(link);
		article.setThumbimageurl("http://pimg.news.example/img/thumb.png");
		return article;
	}

	private static ContentWapActivity open(Intent intent) {
		return Robolectric.buildActivity(ContentWapActivity.class, intent).setup().get();
	}

	private static Intent fromList(String title) {
		return fromList(title, LINK);
	}

	/**
	 * Intent as a news list sends it: the article under txtdata, a title for the bar, and
	 * isdisease 2.
	 */
	private static Intent fromList(String title, String link) {
		return new Intent().putExtra("txtdata", article(link)).putExtra("title", title)
				.putExtra("isdisease", 2);
	}

	private static WebView web(ContentWapActivity page) {
		return (WebView) page.findViewById(R.id.webView1);
	}

	private static String title(ContentWapActivity page) {
		return ((TextView) page.findViewById(R.id.wapTitle)).getText().toString();
	}

	@Test
	public void opensTheArticleOfAListADiseaseASubjectOrALink() throws Exception {
		ContentWapActivity page = open(fromList("精选"));
		assertEquals(LINK, shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("精选", title(page));

		DiseaseItem item = new DiseaseItem();
		item.setArticleId("4001");
		item.setTitle("胃炎患者的饮食");
		item.setArticleLink("http://m.news.example/AppWap/a_4001.html");
		item.setSummarize("");
		item.setThumbImageURL("");
		// isdisease 4 takes the link from a DiseaseItem's article link.
		page = open(new Intent().putExtra("txtdata", item).putExtra("title", "胃炎").putExtra("isdisease", 4));
		assertEquals("http://m.news.example/AppWap/a_4001.html", shadowOf(web(page)).getLastLoadedUrl());

		SubjectBean subject = new SubjectBean(new JSONObject().put("Aid", "2001").put("title", "冬季养生专题")
				.put("link", "http://m.news.example/AppWap/a_2001.html"));
		// isdisease 11 reads a SubjectBean built from JSON, and the bar shows the passed title.
		page = open(new Intent().putExtra("txtdata", subject).putExtra("title", "39专题").putExtra("isdisease", 11));
		assertEquals("http://m.news.example/AppWap/a_2001.html", shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("39专题", title(page));

		// A deep link carries only the id, so id=1003 becomes the a_1003 article link; with no
		// title extra the bar shows 示例资讯.
		page = open(new Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://article/id=1003")));
		assertEquals("http://m.news.example/AppWap/a_1003.html", shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("示例资讯", title(page));
	}

	@Test
	public void withNoLinkOrNoArticleItShowsTheErrorAndRetryLoadsAgain() {
		// With no extras there is nothing to load, so retry shows and collect is refused with a
		// toast.
		ContentWapActivity empty = open(new Intent());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.retryBtn).getVisibility());
		empty.findViewById(R.id.collectBtn).performClick();
		assertEquals("暂无内容收藏！", ShadowToast.getTextOfLatestToast());

		ContentWapActivity page = open(fromList("精选", ""));
		View retry = page.findViewById(R.id.retryBtn);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// Retry loads the empty link anyway. Progress 100 from the chrome client then hides the
		// loading view and shows the WebView.
		retry.performClick();
		assertEquals("", shadowOf(web(page)).getLastLoadedUrl());
		shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.findViewById(R.id.contentWapLoad).getVisibility());
		assertEquals(View.VISIBLE, web(page).getVisibility());
	}

	/**
	 * Reports full progress and idles the looper, so the page counts as loaded.
	 */
	private static void loaded(ContentWapActivity page) {
		shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void collectStoresTheArticleShownAndASecondTapRemovesIt() {
		SQLiteHelper db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
		ContentWapActivity page = open(fromList("精选"));
		loaded(page);
		// Follows a link inside the page, loads it, then goes back; the collect button must still
		// store the first article.
		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page),
				"http://m.news.example/AppWap/a_1004.html");
		loaded(page);
		shadowOf(web(page)).setCanGoBack(true);
		page.findViewById(R.id.wapOnBack).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View collect = page.findViewById(R.id.collectBtn);
		// The stored row keeps the article's aid and thumbnail, and the button turns
		// collect_press. A page opened afresh for the same article also starts pressed, because
		// its link is already stored.
		collect.performClick();
		assertTrue(db.selectName(LINK));
		ZXImage stored = db.getCollectList().get(0);
		assertEquals("1001", stored.getAid());
		assertEquals("http://pimg.news.example/img/thumb.png", stored.getThumbimageurl());
		assertEquals(R.drawable.collect_press, shadowOf(collect.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.collect_press, shadowOf(open(fromList("精选"))
				.findViewById(R.id.collectBtn).getBackground()).getCreatedFromResId());

		// A second tap deletes the row and restores the plain collect icon.
		collect.performClick();
		assertFalse(db.selectName(LINK));
		assertEquals(R.drawable.collect, shadowOf(collect.getBackground()).getCreatedFromResId());
	}

	@Test
	public void shareGoesToWeiboThroughShareAndToWeChatWhenItIsInstalled() {
		ContentWapActivity page = open(fromList("精选"));
		page.findViewById(R.id.sharBtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();

		// sina_btn hands the article title and link to the Share screen.
		menu.findViewById(R.id.sina_btn).performClick();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(Share.class.getName(), share.getComponent().getClassName());
		assertEquals("秋冬进补的五个误区", share.getStringExtra("title"));
		assertEquals(LINK, share.getStringExtra("url"));

		// Without the chat app's package installed, weixin_btn shows an install prompt instead of
		// sending.
		menu.findViewById(R.id.weixin_btn).performClick();
		assertEquals("请安装微信！", ShadowToast.getTextOfLatestToast());

		// Once the package is registered, friend_btn sends scene 1 and weixin_btn scene 0, each
		// with the article title, link and a non-empty thumbnail.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		shadowOf(page.getPackageManager()).installPackage(wechat);
		menu.findViewById(R.id.friend_btn).performClick();
		assertEquals(1, WXAPIFactory.lastReq.scene);
		assertEquals("秋冬进补的五个误区", WXAPIFactory.lastReq.message.title);
		assertEquals(LINK, WXAPIFactory.lastReq.message.mediaObject.webpageUrl);
		assertTrue(WXAPIFactory.lastReq.message.thumbData.length > 0);
		menu.findViewById(R.id.weixin_btn).performClick();
		assertEquals(0, WXAPIFactory.lastReq.scene);
	}

	@Test
	public void backStepsThroughFollowedPagesThenClosesOpeningAMainScreenWhenNoneIsBeneath() {
		ContentWapActivity page = open(new Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://article/id=1003")));
		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page),
				"http://m.news.example/AppWap/a_1004.html");
		shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(web(page)).setCanGoBack(true);
		// While the WebView can go back, back calls goBack once and keeps the page open.
		page.findViewById(R.id.wapOnBack).performClick();
		assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
		assertFalse(page.isFinishing());

		// With no history and the page opened from a deep link, back finishes and starts
		// MainInformationActivity.
		shadowOf(web(page)).setCanGoBack(false);
		page.findViewById(R.id.wapOnBack).performClick();
		assertTrue(page.isFinishing());
		assertEquals(MainInformationActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// When the page is opened from a push with the 39专题 title, back starts SubjectActivity
		// instead.
		page = open(fromList("39专题").putExtra("isPush", true));
		page.findViewById(R.id.wapOnBack).performClick();
		assertEquals(SubjectActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
