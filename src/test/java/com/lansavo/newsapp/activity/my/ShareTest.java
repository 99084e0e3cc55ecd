/*
 * Checks the Share screen. It prefills the message from the title and url extras and counts typed
 * characters against 140. It sends only once an account is bound through SocialView, toasting and
 * finishing on success, and a second tap on the account unbinds it.
 */
package com.lansavo.newsapp.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.view.SocialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private Share open() {
		Intent intent = new Intent().putExtra("title", "秋季养生").putExtra("url", "http://m.news.example/a.html");
		ActivityController<Share> controller = Robolectric.buildActivity(Share.class, intent);
		return controller.setup().get();
	}

	@Test
	public void prefillsTheMessageAndCountsWhatIsTyped() {
		Share share = open();
		EditText content = (EditText) share.findViewById(R.id.content_et_share);
		assertEquals("【秋季养生】http://m.news.example/a.html 分享自 @示例资讯 ", content.getText().toString());
		// Five typed characters give 5/140.
		content.setText("12345");
		assertEquals("5/140", ((TextView) share.findViewById(R.id.numbs_tv_share)).getText().toString());
	}

	@Test
	public void sharesOnlyThroughABoundAccountAndUnbindsOnASecondTap() {
		Share share = open();
		SocialView social = (SocialView) share.findViewById(R.id.socialview);
		// With no account bound, the share is refused with a toast and the screen stays open.
		share.shareOnClick(null);
		assertEquals("请先绑定一个微博账号", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());

		social.findViewById(R.id.sina_linly).performClick();
		assertTrue(social.sinaStatu);
		share.shareOnClick(null);
		// The main looper is idled so the send completes before its toast and the finishing state
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());

		social.findViewById(R.id.sina_linly).performClick();
		assertFalse(social.sinaStatu);
	}
}
