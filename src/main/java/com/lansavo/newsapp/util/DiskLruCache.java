package com.lansavo.newsapp.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskLruCache {

	/**
	 * The named folder in the app's cache: the external one when storage is mounted, else the
	 * internal one.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.getExternalCacheDir() != null ? context.getExternalCacheDir()
				: context.getCacheDir();
		return new File(cacheDir, uniqueName);
	}
}
