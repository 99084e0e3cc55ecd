/*
 * Disease home screen with a scrolling banner of focus images, a two-column list of hot diseases,
 * a grid of 16 body-part entries and a search bar. onCreate loads the string array, wires the
 * views and the sliding left menu, then calls onTaskStart. The two network requests are chained
 * through isImage: the first fetches the banner, and its success clears the flag and calls
 * onTaskStart again to fetch the disease list. An error at either stage shows the warning panel,
 * so the list request is sent only after the banner request succeeds.
 */
package com.lansavo.newsapp.activity.diease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavo.newsapp.BaseFragmentActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.activity.DieaseSearch;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.information.LeftFragment;
import com.lansavo.newsapp.information.PreviewActivity;
import com.lansavo.newsapp.util.CommonService;
import com.lansavo.newsapp.util.DBHelper;
import com.lansavo.newsapp.util.NetTask;
import com.lansavo.newsapp.view.HeadBar;
import com.lansavo.newsapp.view.PublicUtils;
import com.lansavo.newsapp.view.ScrollImage;
import com.lansavo.newsapp.vo.FocusPicture;
import com.lansavo.newsapp.vo.HotDieaseBean;
import com.lansavo.newsapp.vo.HotDieaseList;
import com.lansavo.newsapp.vo.ZXImage;

import java.util.HashMap;
import java.util.List;

public class DieaseMainActivity extends BaseFragmentActivity implements CommonService.InitService,View.OnClickListener,LeftFragment.LeftHideMenu{
	private Context mContext;
	private HotDieaseList mList;
	private HeadBar mheadbar;
	private LinearLayout mprogressLayout;
	private RelativeLayout mSearchReinly;
	private ScrollImage scrollImage;
	private TextView[] mItemTxt;
	private FocusPicture mImagelist;
	/**
	 * The sixteen body-part TextView ids; findView pairs mId[i] with diease_list[i], so
	 * R.array.diease_list must follow the same order and hold at least 16 entries.
	 */
	private int[] mId={R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5,R.id.item6,R.id.item7,R.id.item8,R.id.item9
			,R.id.item10,R.id.item11,R.id.item12,R.id.item13,R.id.item14,R.id.item15,R.id.item16};
	private String[] diease_list;
	/**
	 * True while the banner request is the current one; the handler reads it to decide how to cast
	 * msg.obj.
	 */
	private boolean isImage=true;
	/**
	 * Set only when the banner reply has images; onClick looks up the clicked banner item in it by
	 * the ScrollImage position.
	 */
	private List<ZXImage> listtitle;
	private LinearLayout mProgressLinely;
	private LinearLayout mWarnTxt;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diease_main);
		mContext=this;
		// Loaded before findView, because the body-part click listeners capture entries of this
		// array.
		diease_list=getResources().getStringArray(R.array.diease_list);
		findView();
		setListener();
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		
		setBehindContentView(R.layout.left_frame);
		Fragment leftFragment = new LeftFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("key", 2);
		leftFragment.setArguments(bundle);
		((LeftFragment)leftFragment).hideLeftMenu(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, leftFragment).commit();
		onTaskStart();
	}

	private LinearLayout mLin1Linely;

	private TextView mItem1Txt;

	private TextView mItem2Txt;

	private LinearLayout mLin1MainLinely;

	
	@Override
	public void findView() {
		mProgressLinely=(LinearLayout)findViewById(R.id.progress_lin);
		mprogressLayout=(LinearLayout)findViewById(R.id.progress);
		mWarnTxt=(LinearLayout)findViewById(R.id.errer_lin);
		scrollImage=(ScrollImage)findViewById(R.id.simage);
		mSearchReinly=(RelativeLayout)findViewById(R.id.search_lan);
		mheadbar=(HeadBar)findViewById(R.id.head_bar);
		mheadbar.setTitleTvString("疾病百科");
		// Sized 16, matching the length of mId.
		mItemTxt=new TextView[16];
		for(int i=0;i<mId.length;i++){
			mItemTxt[i]=(TextView)findViewById(mId[i]);
			// body_id is "部位_" plus the text the view has when findView runs, and key_id is the
			// array entry at the same index; both are fixed into the listener.
			final String id="部位_"+mItemTxt[i].getText().toString();
			final String key_id=diease_list[i];
			mItemTxt[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,DiseaseBodyActivity.class);
					intent.putExtra("body_id", id);
					intent.putExtra("key_id", key_id);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void setListener() {
		mSearchReinly.setOnClickListener(this);
		scrollImage.setClickListener(this);
		mheadbar.setBackAction(this, R.drawable.left_icon_press);
	}

	@Override
	public void onTaskStart() {
		HashMap<String, String> params=new HashMap<String, String>();
		// The banner request carries only index and reqtype; the list request adds sign, app_key
		// and a count of "6".
		if(isImage){
			params.put("index", "1211");
		}else{
			params.put("index", "1113");
			params.put("sign", "YOUR_API_SIGN");
			params.put("app_key", "app");
			params.put("count", "6");
		}
		params.put("reqtype","1");
		new NetTask(this, new mHandler()).go(params);
	}

	@Override
	public void onClick(View v) {
		// The HeadBar back button opens the menu, a banner click opens ContentWapActivity, and any
		// other click, which is the search bar, opens DieaseSearch.
		if(v.getId()==R.id.tbBackBtn){
			getSlidingMenu().showMenu();
		}else if(v.getId()==R.id.myImageScrollView){
			Intent intent=new Intent(mContext, ContentWapActivity.class);
			// The whole banner item goes in the "txtdata" extra, and its title goes in "title".
			intent.putExtra("txtdata", listtitle.get(scrollImage.getPosition()));
			intent.putExtra("title", listtitle.get(scrollImage.getPosition()).getTitle());
			intent.putExtra("isdisease", 2);
			startActivity(intent);
		}else{
			startActivity(new Intent(mContext,DieaseSearch.class));
		}
	}

	@Override
	public void callBackLeftMenu() {
		
	}
	
	/**
	 * WHAT_SUCCESS is a success for whichever request is current; the other codes of NetTask are
	 * connection errors.
	 */
	class mHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case NetTask.WHAT_SUCCESS:
					if(isImage){
						mImagelist=(FocusPicture)msg.obj;
						if(mImagelist.getFocusImages()!=null&&mImagelist.getFocusImages().size()!=0){
							listtitle=mImagelist.getFocusImages();
							scrollImage.setBitmapList(listtitle);
							scrollImage.start(5000);
						}
						// The flag is cleared before onTaskStart, so the second request uses the
						// list parameters and its reply is cast to HotDieaseList; this happens
						// even when the banner came back empty, and return skips the list code
						// below.
						isImage=false;
						onTaskStart();
						return;
					}
					mList=(HotDieaseList)msg.obj;
					// Two items per row: row n shows items 2n and 2n+1. For example, 6 items fill
					// 3 rows; with an odd count the last row's second cell is hidden.
					for(int i=0;i<mList.getmList().size();i+=2){
						mLin1Linely=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.diease_main_item1, null);
						mItem1Txt=(TextView)mLin1Linely.findViewById(R.id.lin1_item1);
						mItem2Txt=(TextView)mLin1Linely.findViewById(R.id.lin1_item2);
						// Each row is appended to the lin1 container; earlier rows are not
						// removed.
						mLin1MainLinely=(LinearLayout)findViewById(R.id.lin1);
						mItem1Txt.setText("·"+mList.getmList().get(i).NameCN);
						if(i+1<mList.getmList().size())
							mItem2Txt.setText("·"+mList.getmList().get(i+1).NameCN);
						else
							mItem2Txt.setVisibility(View.INVISIBLE);
						// The indexes are copied per row so that each listener later reads its own
						// disease from mList.
						final int item1index=i;
						final int item2index=i+1;
						mItem1Txt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
										PreviewActivity.class);
								intent.putExtra("title", mList.getmList().get(item1index).NameCN);
								// Before PreviewActivity opens, the disease's id, name, summary
								// and link are written through DBHelper; the intent itself carries
								// only the title.
								DBHelper.getInstance(mContext).insertDisease(mList.getmList().get(item1index)._id,
										mList.getmList().get(item1index).NameCN, mList.getmList().get(item1index).Summarize, mList.getmList().get(item1index).WapLink);
								startActivity(intent);
							}
						});
						mItem2Txt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
										PreviewActivity.class);
								intent.putExtra("title", mList.getmList().get(item2index).NameCN);
								DBHelper.getInstance(mContext).insertDisease(mList.getmList().get(item2index)._id,
										mList.getmList().get(item2index).NameCN, mList.getmList().get(item2index).Summarize, mList.getmList().get(item2index).WapLink);
								startActivity(intent);
							}
						});
						mLin1MainLinely.addView(mLin1Linely);
					}
					// The progress view is hidden only after the list reply, so it stays up while
					// the second request runs.
					mprogressLayout.setVisibility(View.GONE);
					break;
				case NetTask.WHAT_NONET:
					PublicUtils.popToast(mContext, getResources().getString(R.string.no_connect));
					// Each failure hides the progress line and shows the warning panel, and
					// nothing retries from here; result codes not listed are ignored.
					mProgressLinely.setVisibility(View.GONE);
					mWarnTxt.setVisibility(View.VISIBLE);
					break;
				case NetTask.WHAT_FAIL:
					PublicUtils.popToast(mContext, getResources().getString(R.string.fail_connect));
					mProgressLinely.setVisibility(View.GONE);
					mWarnTxt.setVisibility(View.VISIBLE);
					break;
				case NetTask.WHAT_OUTTIME:
					PublicUtils.popToast(mContext, getResources().getString(R.string.out_connect));
					mProgressLinely.setVisibility(View.GONE);
					mWarnTxt.setVisibility(View.VISIBLE);
					break;
			}
		}
	} 
}
