/*
 * Shows a pull-to-refresh list of subjects, filling it first from a cache file and then from a
 * network request. onCreate builds the views and the sliding left menu, then initDate sets up the
 * list and calls getCacheDate, which reads the cache and always goes on to getDate. The reply
 * reaches SubjectHandler, which saves a non-empty result to the cache file and replaces the
 * adapter. The field hasCache is shared by the cache read and the handler: once any data is on
 * screen, later failures keep the list visible instead of switching to the error panel.
 */
package com.lansavo.newsapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansavo.newsapp.BaseFragmentActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.adapter.SubjectAdapter;
import com.lansavo.newsapp.dao.SQLiteHelper;
import com.lansavo.newsapp.information.LeftFragment;
import com.lansavo.newsapp.util.BufferStore;
import com.lansavo.newsapp.util.DiskLruCache;
import com.lansavo.newsapp.util.FileUtil;
import com.lansavo.newsapp.util.NetTask;
import com.lansavo.newsapp.util.NetUtil;
import com.lansavo.newsapp.view.PublicUtils;
import com.lansavo.newsapp.view.XListView;
import com.lansavo.newsapp.vo.SubjectBean;
import com.lansavo.newsapp.vo.SubjectList;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SubjectActivity extends BaseFragmentActivity implements XListView.IXListViewListener,
LeftFragment.LeftHideMenu{
	private NetTask netTask;//subject的网络访问
	private Context mContext;
	private HashMap<String, String> params;
	private ImageView leftIv;
	private XListView mListView; 
	private SubjectAdapter adapter;
	private LinearLayout lodingLy,progressLy,errerLy;
	private Button retryBtn;
	private BufferStore<ArrayList<SubjectBean>> bufferList;
	private SubjectList dataList;
	/**
	 * Becomes true once the list has an adapter with data, from the cache or from the network;
	 * while it is false, any failed or empty reply shows the error panel through setLodingView(3).
	 */
	private boolean hasCache= false;
	private SQLiteHelper dbHelper;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_list);
		mContext= this;
		
		// Must run before initDate, because initDate and getCacheDate use mListView and the
		// loading layouts that initView looks up.
		initView();
		initDate();
	}
	
	private void initView(){
		leftIv=(ImageView)findViewById(R.id.showLeft);
		mListView=(XListView)findViewById(R.id.xListView_subject);
		leftIv.setOnClickListener(leftClickListener);
		
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		
		setBehindContentView(R.layout.left_frame);
		Fragment leftFragment = new LeftFragment();
		Bundle bundle=new Bundle();
		// DieaseMainActivity sets up the same fragment with key 2.
		bundle.putInt("key", 1);
		leftFragment.setArguments(bundle);
		((LeftFragment)leftFragment).hideLeftMenu(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, leftFragment).commit();
		
		lodingLy=(LinearLayout)findViewById(R.id.progress_linely);
		progressLy=(LinearLayout)findViewById(R.id.progress_lin);
		errerLy=(LinearLayout)findViewById(R.id.errer_lin);
		retryBtn=(Button)findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(retryClickListener);
	}
	
	private void initDate(){
		// The loading overlay is shown first; getCacheDate hides it again if the cache holds data.
		setLodingView(1);
		mListView.setRefreshTime(getTime());
		// Only pull-to-refresh is enabled, so onRefresh is the path that triggers new requests
		// from the list.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(listItemClickListener);
		getCacheDate();
	}
	
	//获取缓存的数据
	private void  getCacheDate(){
		FileUtil fileUtil=new FileUtil();
		String filePath =DiskLruCache.getDiskCacheDir(mContext, "/news/files").toString();
		// Creates SubjectCache.txt under the disk cache folder if it is missing, so BufferStore
		// always has a file to open.
		if(!fileUtil.isFileExist(filePath, "SubjectCache.txt")){
			fileUtil.creatFile(filePath, "SubjectCache.txt");
		}
		bufferList=new BufferStore<ArrayList<SubjectBean>>(filePath+"/SubjectCache.txt");
		System.out.println("-------------"+filePath+"/SubjectCache.txt");
		ArrayList<ArrayList<SubjectBean>> allArrayList=(ArrayList<ArrayList<SubjectBean>>)bufferList.read();
		// Example: a cache holding 3 lists gets an adapter at once, hasCache becomes true and the
		// overlay is hidden (code 2), so a later network failure only shows a toast.
		if(allArrayList!=null && allArrayList.size()>0){
			adapter=new SubjectAdapter(mContext, allArrayList);
			mListView.setAdapter(adapter);
			hasCache=true;
			setLodingView(2);
		}else {//缓存无数据
			setLodingView(1);
		}
		// The request runs whether or not the cache had data, so a successful reply replaces what
		// the cache showed.
		getDate();
	}
	
	//网络获取数据
	private void getDate(){
		params=new HashMap<String, String>();
		params.put("index", String.valueOf(NetTask.INDEX_SUBJECT));
		params.put("reqtype", "1");
		// A new NetTask and handler are made for each request; the handler is created on the main
		// thread, so handleMessage runs there and can change views.
		netTask=new NetTask(SubjectActivity.this,new SubjectHandler());
		netTask.go(params);
	}
	
	 //设置缓冲界面、进度条或者重试按钮布局显示与否
	 private void setLodingView(int load){
		 if(load==1){
			 lodingLy.setVisibility(View.VISIBLE);
			 progressLy.setVisibility(View.VISIBLE);
			 errerLy.setVisibility(View.GONE);
		 }else if(load==3){
			 lodingLy.setVisibility(View.VISIBLE);
			 progressLy.setVisibility(View.GONE); 
			 errerLy.setVisibility(View.VISIBLE);
		 }else if(load==2){
			 lodingLy.setVisibility(View.GONE);	 
		 }
	 }
	
	private String getTime() {
		// Gives month-day and hour:minute with no year, for the list header's last-refresh label.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(new Timestamp(System.currentTimeMillis()));
	}
	
	/**
	 * Handles the NetTask result. WHAT_SUCCESS carries a SubjectList; every other code shows a
	 * toast.
	 */
	class SubjectHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Every reply first stops the header and footer animations and hides the overlay; the
			// failure branches bring the overlay back with code 3 only while hasCache is false.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			setLodingView(2);
			switch(msg.what){
			case NetTask.WHAT_SUCCESS:
				dataList=(SubjectList)msg.obj;
				System.out.println(dataList);
				System.out.println(dataList.getSubjectArray());
				// Only a non-null, non-empty result replaces the list and the cache; an empty
				// result keeps the old data, or shows the error panel if nothing has been shown
				// yet.
				if(dataList!=null &&  dataList.getSubjectArray()!=null && dataList.getSubjectArray().size()>0){
					// Writes the new result with its size to SubjectCache.txt; the next
					// getCacheDate reads it back.
					bufferList.write(dataList.getSubjectArray(), dataList.getSubjectArray().size());
					adapter=new SubjectAdapter(mContext, dataList.getSubjectArray());
					mListView.setAdapter(adapter);
					hasCache=true;
				}else {
					if(!hasCache){
						setLodingView(3);
					}
				}
				break;
			case NetTask.WHAT_NONET:
				PublicUtils.popToast(mContext, getResources().getString(R.string.no_connect));
				if(!hasCache){
					setLodingView(3);
				}
				break;
			case NetTask.WHAT_FAIL:
				PublicUtils.popToast(mContext, getResources().getString(R.string.fail_connect));
				if(!hasCache){
					setLodingView(3);
				}
				break;
			case NetTask.WHAT_OUTTIME:
				PublicUtils.popToast(mContext, getResources().getString(R.string.out_connect));
				if(!hasCache){
					setLodingView(3);
				}
				break;
			default:
				PublicUtils.popToast(mContext, getResources().getString(R.string.request_err));
				if(!hasCache){
					setLodingView(3);
				}
				break;
			}
		}
	} 
	
	@Override
	public void onRefresh() {
		System.out.println("vvvv");
		// Requests only when NetUtil reports access, else the header closes at once. The refresh
		// time is updated before the reply arrives.
		if(NetUtil.checkNetIsAccess(mContext)){
			// Clears the overlay, including a visible error panel, so the pulled list stays in
			// view while the request runs.
			setLodingView(2);
			getDate();
			mListView.setRefreshTime(getTime());
		}else{
			mListView.stopRefresh();
		}
	}
	
	@Override
	public void onLoadMore() {
		// Only logs; pull-to-load is disabled in initDate.
		System.out.println("dddd");
	}
	
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Item clicks only log and open nothing.
			System.out.println("itemClick--do nothing");
		}
	};
	
	//左侧按钮点击
	private View.OnClickListener leftClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getSlidingMenu().showMenu();
		}
	};
	
	 //错误页面的重置按钮
	 private View.OnClickListener retryClickListener=new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 // Retry puts the progress overlay back (code 1) and sends a fresh request; the cache
			 // is not read again.
			 setLodingView(1);
			 getDate();
		 }
	 };
	
	 //左映射响应方法
	@Override
	public void callBackLeftMenu() {
		// Opens or closes the sliding menu when LeftFragment calls back.
		getSlidingMenu().toggle();
	}
	
	
}
