package com.lansavo.newsapp.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * The app's folder on the external storage, or null when none is mounted.
	 */
	public static String getBaseDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return new File(Environment.getExternalStorageDirectory(), "newsapp").getPath();
	}

	public boolean isFileExist(String path, String name) {
		return new File(path, name).exists();
	}

	/**
	 * Makes the file, and its folder when missing.
	 */
	public File creatFile(String path, String name) {
		File file = new File(path, name);
		try {
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 1536 gives "1.5K"; sizes under 1024 bytes are counted in B.
	 */
	public static String FormetFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format("%.1fK", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format("%.1fM", size / (1024.0 * 1024));
		}
		return String.format("%.1fG", size / (1024.0 * 1024 * 1024));
	}

	/**
	 * The bytes of all files under the folder. A folder that does not exist throws
	 * NullPointerException.
	 */
	public static long getFileSizes(File dir) {
		long size = 0;
		for (File file : dir.listFiles()) {
			size += file.isDirectory() ? getFileSizes(file) : file.length();
		}
		return size;
	}

	/**
	 * Deletes the file or the folder with all it holds.
	 */
	public static void RecursionDeleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child.getPath());
			}
		}
		file.delete();
	}
}
