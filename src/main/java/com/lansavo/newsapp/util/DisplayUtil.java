package com.lansavo.newsapp.util;

import android.content.Context;

public class DisplayUtil {
	/**
	 * Pixels for dip at the screen's density, rounded.
	 */
	public static int dip2px(float dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
