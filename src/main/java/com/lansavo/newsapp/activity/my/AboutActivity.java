/*
 * Shows a static about screen with only its head bar configured. onCreate sets the layout before
 * findView, so findViewById can resolve the head bar. setListener, onClick and onTaskStart are
 * empty, so this screen registers no click handlers of its own and starts no task.
 */
package com.lansavo.newsapp.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lansavo.newsapp.BaseActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.util.CommonService;
import com.lansavo.newsapp.view.HeadBar;

// 关于
public class AboutActivity extends BaseActivity implements CommonService.InitService,
		View.OnClickListener {

	
	private HeadBar mheadbar;
	private Context mContext;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_main);
		mContext=this;
		findView();
		setListener();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onTaskStart() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void findView() {
		mheadbar = (HeadBar) findViewById(R.id.head_bar);
		// The title and back icon are set here; nothing else on the screen is filled from code.
		mheadbar.setTitleTvString("关于");
		mheadbar.setBackBtnBg(R.drawable.head_left_icon);
	}

}
