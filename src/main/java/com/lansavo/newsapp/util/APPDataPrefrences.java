/*
 * Wraps one private SharedPreferences file that holds string values. A get falls back to the given
 * default, and a put commits at once.
 */
package com.lansavo.newsapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the preferences that Constant.SPreferences_NAME names.
 */
public class APPDataPrefrences {
	private final SharedPreferences preferences;

	public APPDataPrefrences(Context context) {
		preferences = context.getSharedPreferences(Constant.SPreferences_NAME, Context.MODE_PRIVATE);
	}

	public void putStrValue(String key, String value) {
		// commit writes synchronously, so a value put just before a screen closes is already
		// stored.
		preferences.edit().putString(key, value).commit();
	}

	public String getStrValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
