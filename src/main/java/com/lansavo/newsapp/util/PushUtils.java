package com.lansavo.newsapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushUtils {

	/** Whether push was turned on, as stored. */
	public static boolean hasBind(Context context) {
		return "true".equals(new APPDataPrefrences(context).getStrValue("bind_flag", "false"));
	}

	public static void setBind(Context context, boolean flag) {
		new APPDataPrefrences(context).putStrValue("bind_flag", String.valueOf(flag));
	}

	/**
	 * The manifest's meta-data of the application under that name, or null.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
