/*
 * Stand-in for Baidu push (com.baidu.android.pushservice), which no registry serves and whose
 * push servers cannot be reached: it only keeps whether push work has been started.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static boolean working;

	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isPushEnabled(Context context) {
		return working;
	}
}
