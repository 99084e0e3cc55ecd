/*
 * Shows the static feature-introduction layout under a head bar titled 功能介绍, whose back button
 * uses head_left_icon.
 */
package com.lansavo.newsapp.activity.my;

import android.os.Bundle;

import com.lansavo.newsapp.BaseActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.view.HeadBar;

/**
 * 功能介绍: what each part of the app does.
 */
public class MyMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_more);
		HeadBar headBar = (HeadBar) findViewById(R.id.head_bar);
		headBar.setTitleTvString("功能介绍");
		headBar.setBackBtnBg(R.drawable.head_left_icon);
	}
}
