package com.lansavo.newsapp.view;

import android.content.Context;
import android.widget.Toast;

public class PublicUtils {
	public static void popToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
