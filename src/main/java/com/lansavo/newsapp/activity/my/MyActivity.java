/*
 * Runs the personal settings screen inside a sliding menu whose left side holds a LeftFragment.
 * onCreate looks up the views, wires every row to onClick, then configures the menu. onClick
 * routes each row: collected articles, cache clearing, push toggle, guide, store rating, feedback,
 * intro, update check and about. Two pieces of state tie the methods together. The "update"
 * preference string drives the badge in findView and the update button, and mHandler sets it to
 * "true". The collect count label is written by onResume from the database and by onActivityResult
 * from MyCollectActivity's result.
 */
package com.lansavo.newsapp.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.lansavo.newsapp.BaseFragmentActivity;
import com.lansavo.newsapp.GuideViewActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.dao.SQLiteHelper;
import com.lansavo.newsapp.information.LeftFragment;
import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.util.CommonService;
import com.lansavo.newsapp.util.Constant;
import com.lansavo.newsapp.util.DiskLruCache;
import com.lansavo.newsapp.util.FileUtil;
import com.lansavo.newsapp.util.NetTask;
import com.lansavo.newsapp.util.PushUtils;
import com.lansavo.newsapp.view.HeadBar;
import com.lansavo.newsapp.view.PublicUtils;
import com.lansavo.newsapp.vo.UpdateList;
import com.umeng.fb.UMFeedbackService;

import java.util.HashMap;

public class MyActivity extends BaseFragmentActivity implements CommonService.InitService,
		View.OnClickListener, LeftFragment.LeftHideMenu {

	private RelativeLayout tencentR, sinaR;
	private HeadBar mheadbar;
	private Context mContext;
	private RelativeLayout mCollectReinly, mDeleteReinly, mWelcomeReinly,
			mCommentReinly, mFeedbackReinly, mIntroReinly, mUpdateReinly,
			mAboutReinly;
	private TextView mAccountTxt, mSizeTxt;
	private ImageView sina_img, tengxun_img, mPushBtn,mUpdateImg;
	/**
	 * Only read by the sina_linly and tengxun_linly cases of onClick to pick the icon; nothing
	 * shown here changes them.
	 */
	private boolean sina = false, tengxun = false;
	/**
	 * Holds the "update" flag as the string "true" or "false", shared by findView, the update
	 * button and mHandler.
	 */
	private APPDataPrefrences mApp;
	private SQLiteHelper dbHelper;
	private  UpdateList updateList ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main);
		mContext = this;
		// Must exist before findView, because findView reads the "update" flag to show or hide the
		// badge.
		mApp=new APPDataPrefrences(this);
		dbHelper= SQLiteHelper.getInstance(this);
		// findView runs before setListener, because setListener calls methods on the fields
		// findView assigns.
		findView();
		setListener();

		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		setBehindContentView(R.layout.left_frame);

		// The argument "key" = 3 is put in the bundle before the fragment is committed, so the
		// fragment can read it from its arguments.
		Fragment leftFragment = new LeftFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", 3);
		leftFragment.setArguments(bundle);
		((LeftFragment) leftFragment).hideLeftMenu(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_frame, leftFragment).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onActivityResult before onResume. So after returning from
		// MyCollectActivity, this database count overwrites the count that onActivityResult just
		// set.
		mAccountTxt.setText("共"+dbHelper.getCollectCount()+"篇");
	}
	
	@Override
	public void findView() {
		mCollectReinly = (RelativeLayout) findViewById(R.id.collect_btn);
		mDeleteReinly = (RelativeLayout) findViewById(R.id.delete_btn);
		mWelcomeReinly = (RelativeLayout) findViewById(R.id.welcome_btn);
		mCommentReinly = (RelativeLayout) findViewById(R.id.comment_btn);
		mFeedbackReinly = (RelativeLayout) findViewById(R.id.feedback_btn);
		mIntroReinly = (RelativeLayout) findViewById(R.id.intro_btn);
		mUpdateReinly = (RelativeLayout) findViewById(R.id.update_btn);
		mAboutReinly = (RelativeLayout) findViewById(R.id.about);
		mUpdateImg=(ImageView)findViewById(R.id.update_news);
		
		// Any stored value other than exactly "true", including the default "false" for a missing
		// key, hides the badge.
		if(mApp.getStrValue("update", "false").equals("true")){
			System.out.println("---------------true");
			mUpdateImg.setVisibility(View.VISIBLE);
		}else {
			System.out.println("---------------false");
			mUpdateImg.setVisibility(View.GONE);
		}

		mAccountTxt = (TextView) findViewById(R.id.collect_account);
		mSizeTxt = (TextView) findViewById(R.id.size);

		sina_img = (ImageView) findViewById(R.id.sina_img);
		tengxun_img = (ImageView) findViewById(R.id.tengxun_img);
		mheadbar = (HeadBar) findViewById(R.id.head_bar);
		mPushBtn = (ImageView) findViewById(R.id.push);

		// The icon is switched to "on" only when bound; otherwise the icon from the layout stays.
		if (PushUtils.hasBind(getApplicationContext())) {
			mPushBtn.setImageResource(R.drawable.my_select_on);
		}

		mheadbar.setTitleTvString("我的");

		// The size is read from the cache folder. A NullPointerException (no folder) shows 0M,
		// and any other exception leaves the label as the layout has it.
		try {
			mSizeTxt
					.setText("已缓存:"
							+ FileUtil.FormetFileSize(FileUtil
									.getFileSizes(DiskLruCache.getDiskCacheDir(mContext, "/news"))));
		} catch (NullPointerException e) {
			mSizeTxt.setText("已缓存:0M");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setListener() {
		mCollectReinly.setOnClickListener(this);
		mDeleteReinly.setOnClickListener(this);
		mWelcomeReinly.setOnClickListener(this);
		mCommentReinly.setOnClickListener(this);
		mFeedbackReinly.setOnClickListener(this);
		mIntroReinly.setOnClickListener(this);
		mUpdateReinly.setOnClickListener(this);
		mAboutReinly.setOnClickListener(this);
		mPushBtn.setOnClickListener(this);
		// The back button reports to this listener, and onClick's tbBackBtn case opens the sliding
		// menu instead of closing the screen.
		mheadbar.setBackAction(this, R.drawable.left_icon_press);
	}

	/**
	 * WHAT_SUCCESS carries the UpdateList from NetTask. Any version string other than exactly
	 * "v2.0.0" counts as an update and shows the dialog.
	 */
	class mHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case NetTask.WHAT_SUCCESS:
				updateList = (UpdateList) msg.obj;
				// Example: a version of "v2.0.1" stores update=true and shows the dialog; "v2.0.0"
				// does nothing and leaves the flag as it was. This handler never sets the flag
				// back to "false".
				if (!updateList.getMbean().version.equals("v2.0.0")){
					mApp.putStrValue("update", "true");
					new AlertDialog.Builder(mContext)
							.setTitle(updateList.getMbean().title)
							.setMessage(updateList.getMbean().notice)
							.setIcon(R.drawable.warn_icon)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int whichButton) {
											// The confirm button hands the bean's url to whatever
											// app handles ACTION_VIEW for it.
											Uri uri = Uri.parse(updateList.getMbean().url);
											Intent it = new Intent(Intent.ACTION_VIEW, uri);
											startActivity(it);
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							//取消按键动作
						}
					}).show();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onTaskStart() {
		// The request always uses these fixed parameters. The new mHandler is created here on the
		// UI thread, so handleMessage runs on the main thread and can show the dialog.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("index", "1222");
		params.put("reqtype", "1");
		new NetTask(this, new mHandler()).go(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tbBackBtn:
			getSlidingMenu().showMenu();
			break;

		case R.id.collect_btn:
			Intent intent = new Intent(mContext, MyCollectActivity.class);
			// Request code 1 is not checked later; onActivityResult switches only on resultCode.
			startActivityForResult(intent, 1);
			break;

		case R.id.delete_btn:
			// The cache folder is deleted and its size read again. 0M is set first so it stays
			// when that read throws, as it does for the deleted folder.
			FileUtil.RecursionDeleteFile(DiskLruCache.getDiskCacheDir(
					mContext, "/news").toString());
			PublicUtils.popToast(mContext, "清除缓存成功!");
			mSizeTxt.setText("已缓存:0M");
			try {
				mSizeTxt
						.setText("已缓存:"
								+ FileUtil.FormetFileSize(FileUtil
										.getFileSizes(DiskLruCache.getDiskCacheDir(mContext, "/news"))));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;

		// The push toggle reads the bound state, then flips the icon, the stored binding and the
		// push service together, so the three stay in step.
		case R.id.push:
			if (PushUtils.hasBind(getApplicationContext())) {
				mPushBtn.setImageResource(R.drawable.my_select_off);
				PushUtils.setBind(getApplicationContext(), false);
				PushManager.stopWork(getApplicationContext());
			} else {
				mPushBtn.setImageResource(R.drawable.my_select_on);
				PushUtils.setBind(getApplicationContext(), true);
				// Constant.IS_INTENT is set only when push is turned on; turning it off leaves the
				// flag as it is.
				Constant.IS_INTENT = true;

				// The key passed to the push service is read from the manifest meta-data named
				// "api_key".
				PushManager.startWork(getApplicationContext(),
						0,
						PushUtils.getMetaValue(MyActivity.this, "api_key"));
			}
			break;

		case R.id.welcome_btn:
			Intent wintent = new Intent(mContext, GuideViewActivity.class);
			// The extra fromMine=true is set for GuideViewActivity to read.
			wintent.putExtra("fromMine", true);
			startActivity(wintent);
			break;

		case R.id.comment_btn:
			Intent collectIntent = new Intent(Intent.ACTION_VIEW);
			// The store link uses this app's own package name; startActivity needs an installed
			// app that handles the market scheme.
			collectIntent.setData(Uri.parse("market://details?id="
					+ getPackageName()));
			startActivity(collectIntent);
			break;

		case R.id.feedback_btn:
			UMFeedbackService.openUmengFeedbackSDK(this);
			UMFeedbackService.setGoBackButtonVisible();
			break;

		case R.id.intro_btn:
			startActivity(new Intent(mContext, MyMoreActivity.class));
			break;

		case R.id.update_btn:
			// A new request is sent only when the flag is already "true"; otherwise a toast is
			// shown and no network call is made.
			if(mApp.getStrValue("update", "false").equals("true")) {
				onTaskStart();
			}else {
				PublicUtils.popToast(mContext, "已是最新版本");
			}
			break;

		case R.id.about:
			startActivity(new Intent(mContext, AboutActivity.class));
			break;

		case R.id.sina_linly:
			if (sina) {
				sina_img.setImageResource(R.drawable.my_select_off);
			} else {
				sina_img.setImageResource(R.drawable.my_select_on);
			}

			break;

		case R.id.tengxun_linly:

			if (tengxun) {
				tengxun_img.setImageResource(R.drawable.my_select_off);
			} else {
				tengxun_img.setImageResource(R.drawable.my_select_on);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// The "count" extra defaults to 0 when it is absent.
			mAccountTxt.setText("共"+data.getIntExtra("count", 0)+"篇");
			break;

		default:
			break;
		}
	}

	@Override
	public void callBackLeftMenu() {

	}

}
