package com.lansavo.newsapp.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The main screens that are alive, most recent last.
 */
public class MyActivityManager {
	private static final MyActivityManager instance = new MyActivityManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static MyActivityManager getScreenManager() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.push(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	public int getStackSize() {
		return activities.size();
	}
}
