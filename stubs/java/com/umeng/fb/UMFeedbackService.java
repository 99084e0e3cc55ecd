/*
 * Stand-in for Umeng feedback (com.umeng.fb), which no registry serves and whose servers cannot be
 * reached: opening it starts an intent for the SDK's conversation screen, which only the real SDK
 * would answer.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Intent;

public class UMFeedbackService {
	public static final String ACTION_FEEDBACK = "com.umeng.fb.ConversationActivity";

	public static void openUmengFeedbackSDK(Activity activity) {
		activity.startActivity(new Intent(ACTION_FEEDBACK));
	}

	public static void setGoBackButtonVisible() {
	}
}
