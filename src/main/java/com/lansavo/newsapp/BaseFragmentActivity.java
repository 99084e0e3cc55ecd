package com.lansavo.newsapp;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lansavo.newsapp.util.MyActivityManager;

/**
 * Base of the main screens, those with a sliding menu. Each is on MyActivityManager's stack while
 * it lives.
 */
public class BaseFragmentActivity extends SlidingFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getScreenManager().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}
}
