/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves and whose servers
 * cannot be reached: the called members, recording nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
