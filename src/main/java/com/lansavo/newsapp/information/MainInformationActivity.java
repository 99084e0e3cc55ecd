/*
 * Main screen hosting a ViewPager of news channels, a horizontally scrolling strip of RadioButton
 * tabs with an animated cursor, and left and right sliding menus. Channel names come from the
 * shared Constant.nowTabLists; refurbishaView builds the tabs, listeners and pager adapter from
 * that list, and it runs again when a menu closes with Constant.isChange set. Tabs and pages are
 * kept in step both ways: a checked tab moves the pager through setTabLocation, and a selected
 * page clicks its tab. Constant.IndexTab holds the current tab across resumes, and a stored
 * "update" flag decides whether a version check is sent on creation.
 */
package com.lansavo.newsapp.information;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lansavo.newsapp.BaseFragmentActivity;
import com.lansavo.newsapp.GuideViewActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.adapter.ZXViewPagerAdpter;
import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.util.Constant;
import com.lansavo.newsapp.util.DisplayUtil;
import com.lansavo.newsapp.util.NetTask;
import com.lansavo.newsapp.view.SyncHorizontalScrollView;
import com.lansavo.newsapp.vo.UpdateList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainInformationActivity extends BaseFragmentActivity implements
		View.OnClickListener, RightFragment.RightHideMenu, LeftFragment.LeftHideMenu {
	/**
	 * Indices 0 to nowTabLists.size() - 1, one page per tab and in the same order.
	 */
	private ViewPager mViewPager; // 页面容器
	private Context context;
	private LayoutInflater mInflater;
	private SyncHorizontalScrollView mhsv;
	private RadioGroup tab_content;
	/**
	 * Left edge of the last selected tab, used as the start x of the next cursor animation.
	 */
	private int mCurrentCheckedRadioLeft;
	private ImageView cursor, leftIv, rightIv, main_iv_left, main_iv_right;
	private int cursorWidth;
	private RelativeLayout rl_scroll;
	private List<RadioButton> rb_pages = new ArrayList<RadioButton>();
	private APPDataPrefrences mApp;
	private APPDataPrefrences sp;
	
	private ArrayList<RadioButton> rbList;
	private UpdateList updateList;

	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			setTabLocation(checkedId);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSlidingMenu calls setContentView, so it must run before refurbishaView, whose
		// findViewById calls need the layout.
		initSlidingMenu(savedInstanceState);
		refurbishaView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Index 0 is skipped because initTabValue already checks the first tab; other tabs are
		// restored by a task posted with a 5 ms delay rather than called inline.
		if (Constant.IndexTab != 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setTabLocation(Constant.IndexTab);
				}
			}, 5);
		}

	}

	private void refurbishaView() {
		initView();
		initData();
		initListener();
		iniVariable();
		
		// A missing value counts as "false", so the check runs only after mHandler has stored
		// "true" on an earlier version mismatch.
		if (mApp.getStrValue("update", "false").equals("true")) {
			onNetStart();
		} 
	}

	private void initView() {
		mApp = new APPDataPrefrences(this);
		leftIv = (ImageView) findViewById(R.id.showLeft);
		rightIv = (ImageView) findViewById(R.id.showRight);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		context = this;
		mInflater = LayoutInflater.from(context);
		// 设置Tab标签宽度
		DisplayMetrics dm = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Screen width minus 40 dp, split into five slots; if dip2px gives 120 on a 1080 px
		// screen, cursorWidth is 960 / 5 = 192.
		cursorWidth = (dm.widthPixels - DisplayUtil.dip2px(40, context)) / 5;

		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		cursor = (ImageView) findViewById(R.id.cursor);
		main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
	}

	private void initData() {
		/*** 动态设置ImageView的宽度 **/
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;// 初始化滑动下标的宽
		cursor.setLayoutParams(cursor_Params);
		mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, (Activity) context);
		
		initTabContent();
		initTabValue();
	}
	
	//检查更新
	private void onNetStart() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("index", "1222");
			params.put("reqtype", "1");
			// The reply reaches mHandler; only NetTask.WHAT_SUCCESS is handled there, carrying an
			// UpdateList in msg.obj.
			new NetTask(this, new mHandler()).go(params);
	}

	class mHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetTask.WHAT_SUCCESS:
				updateList = (UpdateList) msg.obj;
				// Any version other than this fixed string, older or newer, shows the dialog and
				// stores "true" so the next launch checks again; a match, or pressing cancel,
				// stores "false".
				if (!updateList.getMbean().version.equals("v2.0.0")) { //当前版本号
					mApp.putStrValue("update", "true");
					new AlertDialog.Builder(MainInformationActivity.this)
							.setTitle(updateList.getMbean().title)
							.setMessage(updateList.getMbean().notice)
							.setIcon(R.drawable.warn_icon)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {  
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Confirming opens the returned url with ACTION_VIEW
											// in whatever app handles it.
											Uri uri = Uri
													.parse(updateList.getMbean().url);
											Intent it = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(it);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() { 
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											mApp.putStrValue("update", "false");
										}
									}).show();
				} else {
					mApp.putStrValue("update", "false");
				}
				break;
			}
		}
	}
	private void initTabContent() {
		rb_pages.clear();
		for (int i = 0; i < Constant.nowTabLists.size(); i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(
					R.layout.homepage_tabgroup_item, null);
			// The id equals the list index, so the checkedId that the RadioGroup reports is also
			// the pager index and the child index that setTabLocation uses.
			radioButton.setId(i);
			radioButton.setText(Constant.nowTabLists.get(i));
			// A quarter of a slot on each side; with cursorWidth 192 that is 48 px.
			radioButton.setPadding(cursorWidth / 4, 0, cursorWidth / 4, 0);
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rb_pages.add(radioButton);
		}
	}

	private void initTabValue() {
		// Cleared first because refurbishaView can run again, and rb_pages has just been rebuilt
		// by initTabContent with one button per current name.
		tab_content.removeAllViews();
		for (int i = 0; i < Constant.nowTabLists.size(); i++) {
			rb_pages.get(i).setText(Constant.nowTabLists.get(i));
			tab_content.addView(rb_pages.get(i));
		}
		// The threshold of 5 matches the five slots used to size cursorWidth.
		if (Constant.nowTabLists.size() < 5) {
			main_iv_right.setVisibility(View.GONE);
		} else {
			main_iv_right.setVisibility(View.VISIBLE);
		}
		if (Constant.nowTabLists.size() > 0) {
			// On the first run the check listener is not attached yet, since initListener comes
			// later; on rebuilds it is, so this check also calls setTabLocation(0).
			rb_pages.get(0).setChecked(true);
		}
	}

	private void initListener() {
		leftIv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	private void iniVariable() {
		// The adapter is built from the same list as the tabs, so page i shows the channel of
		// button i.
		mViewPager.setAdapter(new ZXViewPagerAdpter(
				getSupportFragmentManager(), Constant.nowTabLists));
		mViewPager.setCurrentItem(0);
	}

	//侧拉标签栏
	private void initSlidingMenu(Bundle savedInstanceState) {
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.0f);
		getSlidingMenu().setBehindScrollScale(0.01f);
		// The first-run guide opens when "first_login" is "yes" or missing; nothing in this class
		// changes that value.
		setContentView(R.layout.information_center);
		context = this;
		sp = new APPDataPrefrences(context);
		if (sp.getStrValue("first_login", "yes").equals("yes")) {
			Intent it = new Intent(this, GuideViewActivity.class);
			startActivity(it);
		}
		setBehindContentView(R.layout.left_frame);
		Fragment leftFrag = new LeftFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 0);
		leftFrag.setArguments(bundle);
		((LeftFragment) leftFrag).hideLeftMenu(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_frame, leftFrag).commit();

		getSlidingMenu().setSecondaryMenu(R.layout.right_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		Fragment rightFrag = new RightFragment();
		((RightFragment) rightFrag).hideRightMenu(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.right_frame, rightFrag).commit();
		getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				// Set by PreviewActivity when a channel subscription differs from its starting
				// state.
				if (Constant.isChange) {
					// Old page fragments are removed before the rebuild; the list is then saved
					// with a trailing comma, so ["News", "Sports"] becomes "News,Sports,". The
					// flag is reset so later closes do not rebuild again.
					for (int i = 0; i < Constant.titleFragment.size(); i++) {
						getSupportFragmentManager().beginTransaction()
								.remove(Constant.titleFragment.get(i)).commit();
					}
					refurbishaView();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < Constant.nowTabLists.size(); i++) {
						sb.append(Constant.nowTabLists.get(i) + ",");
					}
					sp.putStrValue("titleGroup",
							sb.toString());
					Constant.isChange = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showLeft:
			getSlidingMenu().showMenu();
			break;
		case R.id.showRight:
			getSlidingMenu().showSecondaryMenu();
			break;

		}

	}

	@Override
	public void callBackLeftMenu() {
		// Both callbacks toggle, which closes whichever menu is open.
		getSlidingMenu().toggle();
	}

	@Override
	public void callBackRightMenu() {
		getSlidingMenu().toggle();
	}

	// 设置Tab的位置
	private void setTabLocation(int checkedId) {
		try {
			if (tab_content != null && tab_content.getChildCount() > 0) {
				// getChildAt returns null for an index past the last tab, so a stale IndexTab
				// after tabs were removed leaves everything unchanged.
				if (tab_content.getChildAt(checkedId) == null) {
					return;
				}
				Constant.IndexTab = checkedId;
				// The cursor slides only along x, from the previous tab's left edge to the new
				// one's; fill-after keeps it at the end point.
				TranslateAnimation animation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, tab_content
								.getChildAt(checkedId).getLeft(), 0f, 0f);// 设置动画
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);// 动画时间
				animation.setFillAfter(true);// True:图片停在动画结束位置
				ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
				// The first tab uses the slot width, and every other tab uses its measured button
				// width.
				cursor_Params.width = checkedId == 0 ? cursorWidth
						: tab_content.getChildAt(checkedId)
								.getWidth();
				cursor.setLayoutParams(cursor_Params);
				cursor.setPadding(cursorWidth / 4, 0, cursorWidth / 4, 0);
				cursor.startAnimation(animation);
				mViewPager.setCurrentItem(checkedId);
				mCurrentCheckedRadioLeft = tab_content
						.getChildAt(checkedId).getLeft();
				// For tabs past index 1 this scrolls the strip so the selected tab takes the third
				// tab's place; with lefts 0, 192, 384, 576, 768, tab 4 scrolls to 768 - 384 = 384.
				// With fewer than three tabs getChildAt(2) is null, the catch below handles it,
				// and the rest is skipped.
				mhsv.smoothScrollTo((checkedId > 1 ? tab_content
						.getChildAt(checkedId).getLeft() : 0)
						- tab_content.getChildAt(2).getLeft(),
						0);

				// Tabs wider than two slots scroll flush to their own left edge; only tabs no
				// wider than one slot center the cursor image instead of cropping it.
				if (cursor_Params.width > cursorWidth * 2) {
					mhsv.smoothScrollTo(
							checkedId > 1 ? tab_content
									.getChildAt(checkedId).getLeft() : 0, 0);
					cursor.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (cursor_Params.width > cursorWidth) {
					mhsv.smoothScrollTo(
							(checkedId > 1 ? tab_content
									.getChildAt(checkedId).getLeft() : 0)
									- tab_content
											.getChildAt(2).getLeft(), 0);
					cursor.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					mhsv.smoothScrollTo(
							(checkedId > 1 ? tab_content
									.getChildAt(checkedId).getLeft() : 0)
									- tab_content
											.getChildAt(2).getLeft(), 0);
					cursor.setScaleType(ImageView.ScaleType.CENTER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Constant.IndexTab = position;
			// The menus can be dragged open from the screen margin only on the first and last
			// pages; on the pages between, the menu takes no touch, which leaves horizontal drags
			// to the pager.
			if (position == 0 || position == Constant.nowTabLists.size() - 1) {
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			} else {
				getSlidingMenu().setTouchModeAbove(
						SlidingMenu.TOUCHMODE_NONE);
			}
			if (null != rb_pages && rb_pages.size() > position) {
				// performClick checks the tab, which fires the check listener and so
				// setTabLocation for the same position.
				rb_pages.get(position).performClick();
				mCurrentCheckedRadioLeft = tab_content
						.getChildAt(position).getLeft();
			}
		}
	}

}
