/*
 * Drives the web page activity under Robolectric with a title and a link extra, then checks the
 * header, the first load, and a link followed inside the WebView. It also checks a retry that
 * reloads the starting link, and back handling: the key goes back through WebView history first,
 * while the on-screen back button finishes the activity.
 */
package com.lansavo.newsapp.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookWapActivityTest {
	private static final String LINK = "http://m.news.example/AppWap/a_3009.html";

	@Test
	public void loadsTheDiseasePageRetriesAndGoesBackThroughItsHistoryFirst() {
		LookWapActivity page = Robolectric.buildActivity(LookWapActivity.class,
				new Intent().putExtra("title", "胃炎").putExtra("diseaurl", LINK)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView1);
		// The header shows a fixed heading, not the "胃炎" passed as the title extra.
		assertEquals("疾病详情", ((TextView) page.findViewById(R.id.wapTitle)).getText().toString());
		assertEquals(LINK, shadowOf(web).getLastLoadedUrl());

		// Calling the client's override hook as if a link were tapped must load that link in the
		// same WebView, as the next assertion checks.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.news.example/AppWap/a_3010.html");
		assertEquals("http://m.news.example/AppWap/a_3010.html", shadowOf(web).getLastLoadedUrl());
		// A load asked while the last one still runs is dropped; retry once that one has ended.
		Wait.until(() -> page.findViewById(R.id.retryBtn).performClick()
				&& LINK.equals(shadowOf(web).getLastLoadedUrl()));

		// With history reported, the back key must step back in the page rather than finish the
		// activity.
		shadowOf(web).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		// The on-screen back button finishes even while the WebView still has history.
		page.findViewById(R.id.wapOnBack).performClick();
		assertTrue(page.isFinishing());
	}
}
