package com.lansavo.newsapp.util;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by the screens for the life of the process.
 */
public class Constant {
	public static final String SPreferences_NAME = "newsapp";
	public static final String UpdateUrl = "http://m.healthnews.example/update/app/healthnews_android/check";

	/** The channel tabs in the order shown; the first is always 精选. */
	public static List<String> nowTabLists = new ArrayList<String>();
	/** Every channel page made for the tab pager, so that a rebuild can remove them. */
	public static List<Fragment> titleFragment = new ArrayList<Fragment>();
	/** Raised when the tabs change; the main screen rebuilds them when a menu closes. */
	public static boolean isChange = false;
	/** Raised when a channel was dragged to another place in CursorDSLV. */
	public static boolean CursorMove = false;
	public static int IndexTab = 0;
	public static boolean isFromCollect = false;
	public static boolean IS_INTENT = false;
	public static AlertDialog.Builder quitBuilder;

	/** The icon of each channel of R.array.zxArr, filled at the start. */
	public static final Map<String, Integer> TITLE_ICON = new HashMap<String, Integer>();
}
