/*
 * Browses diseases by body part. The screen first asks for the child body parts of a body code and
 * lets the user step down through them; once a part has no children, it switches to a disease list
 * that can be filtered by initial letter. onTaskStart builds every request from the shared fields
 * isChild, keybody, key_id and letter, and mHandler draws whatever NetTask returns into one
 * ListView. mRecordList is a stack of visited levels, and isNext decides whether a request pushes
 * onto it, so back and retry can ask for a level again without growing the stack. Tapping a
 * disease saves it through DBHelper and opens PreviewActivity.
 */
package com.lansavo.newsapp.activity.diease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.newsapp.BaseActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.adapter.ConvertViewAdapter;
import com.lansavo.newsapp.adapter.PopupListviewAdapter;
import com.lansavo.newsapp.adapter.ViewBuilderDelegate;
import com.lansavo.newsapp.information.PreviewActivity;
import com.lansavo.newsapp.util.CommonService;
import com.lansavo.newsapp.util.DBHelper;
import com.lansavo.newsapp.util.NetTask;
import com.lansavo.newsapp.view.HeadBar;
import com.lansavo.newsapp.view.PopMenu;
import com.lansavo.newsapp.view.PublicUtils;
import com.lansavo.newsapp.vo.BodyDieaseBean;
import com.lansavo.newsapp.vo.BodyDieaseList;
import com.lansavo.newsapp.vo.DieaseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own InitService and as the listener for list rows and for the back, retry and
 * letter buttons; onCreate calls findView, setListener and onTaskStart in that order.
 */
public class DiseaseBodyActivity extends BaseActivity implements CommonService.InitService,AdapterView.OnItemClickListener,View.OnClickListener{

	private Context mContext;
	/**
	 * Child body parts from the latest body-level response; onItemClick reads it by row position,
	 * so it must be the list the adapter was built from.
	 */
	private BodyDieaseList mbodylist;
	/**
	 * Disease list from the latest leaf response; once it is non-null, onClick can open the letter
	 * popup.
	 */
	private DieaseList mdieaselist;
	private ListView mListView;
	private LinearLayout mProgressLinely;
	private LinearLayout mWarnTxt;
	private LinearLayout mprogressLayout;
	private Button mRetryBtn;
	private TextView mTipsTxt;
	/**
	 * Body code of the level shown in body mode, sent as bodycode.
	 */
	private String keybody;
	private String bodypy;
	/**
	 * Id sent as bodypy in disease mode; it starts from the key_id extra and is replaced when a
	 * leaf part is tapped.
	 */
	private String key_id;
	/**
	 * One letter per popup grid cell; the grid's click position indexes this array.
	 */
	private String[] letters;
	private BodyDieaseBean mbean;
	private ConvertViewAdapter<String> madapter;
	private PopMenu mpopMenu;
	private LayoutInflater inflater;
	private View view;
	/**
	 * "ABC" means no filter: onTaskStart then sends no letter parameter, and only an unfiltered
	 * disease request may push a record.
	 */
	private String letter = "ABC";
	/**
	 * True while body parts are listed (request index 2), false while diseases are listed (index
	 * 3).
	 */
	private boolean isChild = true;
	/**
	 * Navigation stack, newest level last; back pops it and finishes the activity when one entry
	 * or none is left.
	 */
	private List<Record> mRecordList;
	private Record mrecord;
	/**
	 * When true, the next onTaskStart pushes the level it requests; back and retry set it false to
	 * re-request a level already on the stack.
	 */
	private boolean isNext = true;
	/**
	 * Set when the starting body code has no children, so back closes the screen at once instead
	 * of walking the stack.
	 */
	private boolean isFristNoChild = false;
	private HeadBar mheadbar;
	/**
	 * Starting body code; returning to it resets the stack.
	 */
	private String mainkeybody;
	private List<BodyDieaseBean> mList;
	
	/**
	 * One stack entry: the mode of a level and the key it was requested with (a body code, or a
	 * bodypy id).
	 */
	public class Record{
		
		public boolean ischild;
		
		public String key;
		
		public Record(boolean flag,String str)
		{
			this.ischild = flag;
			this.key = str;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diease_body_main);
		mContext = this;
		isFristNoChild = false;
		mainkeybody = getIntent().getStringExtra("body_id");
		keybody = mainkeybody;
		key_id = getIntent().getStringExtra("key_id");
		letters = getResources().getStringArray(R.array.letters);
		mRecordList =  new ArrayList<Record>();
		isChild = true;
		letter = "ABC";
		// findView titles the head bar from keybody, so keybody must be set first; the first
		// request is for body parts because isChild is true.
		findView();
		setListener();
		onTaskStart();
	}

	@Override
	public void findView() {
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popupwindow_main, null, true);
		mpopMenu = new PopMenu(mContext,view);
		mListView = (ListView)findViewById(R.id.listview);
		mProgressLinely = (LinearLayout)findViewById(R.id.progress_lin);
		mprogressLayout = (LinearLayout)findViewById(R.id.progress);
		mWarnTxt = (LinearLayout)findViewById(R.id.errer_lin);
		mRetryBtn = (Button)findViewById(R.id.retry_btn);
		mTipsTxt = (TextView)findViewById(R.id.tips);
		mheadbar = (HeadBar)findViewById(R.id.head_bar);
		mheadbar.setTitleTvString(keybody.replace("部位_", ""));
		// The letter button stays hidden until a leaf shows it.
		mheadbar.cleanOtherBtn(true);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(this);
		mheadbar.setOtherBtnAction(this);
		mheadbar.setBackAction(this, R.drawable.head_left_icon);
		mRetryBtn.setOnClickListener(this);
	}

	@Override
	public void onTaskStart() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Disease mode: asks for up to 100 diseases of key_id on page 1, with the letter filter
		// added only when one is chosen.
		if(!isChild)
		{
			params.put("index","3");
			if(!letter.equals(""))
			{
				if(!letter.equals("ABC"))
					params.put("letter", letter);
				else
				{
					if(isNext)
					{
						mrecord = new Record(false, key_id);
						mRecordList.add(mrecord);
					}
				}
			}
			params.put("bodypy", key_id);
			params.put("pageindex", "1");
			params.put("pagesize", "100");
		}
		else
		{
			// Body mode: records the level before asking for the children of keybody.
			if(isNext)
			{
				mrecord = new Record(true, keybody);
				mRecordList.add(mrecord);
			}
			params.put("index", "2");
			params.put("bodycode", keybody);
		}
		params.put("sign", "YOUR_SIGN");
		params.put("app_key", "app");
		params.put("reqtype", "1");
		// Results come back through this handler as NetTask's WHAT_* codes.
		new NetTask(this, new mHandler()).go(params);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// In body mode a tap either steps into a part with children or switches to the disease
		// list of a leaf part.
		if(isChild)
		{
			isNext = true;
			mprogressLayout.setVisibility(View.VISIBLE);
			mProgressLinely.setVisibility(View.VISIBLE);
			mWarnTxt.setVisibility(View.GONE);
			madapter.clear();
			if(mbodylist.getmList().get(position).HasChild)
			{
				keybody = mbodylist.getmList().get(position).Name;
				mheadbar.setTitleTvString(keybody);
			}
			else
			{
				// Leaf part: the letter filter is reset and its button shown, and the request that
				// follows pushes a disease-mode record, since isNext is true.
				isChild= false;
				key_id = mbodylist.getmList().get(position).BodyPY;
				letter = "ABC";
				mheadbar.cleanOtherBtn(false);
				mheadbar.setOtherBtnBg(R.drawable.common_d_btn, letter);
				mheadbar.setTitleTvString(mbodylist.getmList().get(position).Name);
			}
			onTaskStart();
		}
		else
		{
			// In disease mode a tap stores the chosen disease locally and opens its preview with
			// the Chinese name as title.
			Intent intent = new Intent(mContext,PreviewActivity.class);
			intent.putExtra("title",mdieaselist.getmList().get(position+1).NameCN);
			DBHelper.getInstance(mContext).insertDisease(mdieaselist.getmList().get(position+1)._id,mdieaselist.getmList().get(position+1).NameCN,mdieaselist.getmList().get(position+1).Summarize,mdieaselist.getmList().get(position+1).WapLink);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tbBackBtn)
		{
			if(mRecordList.size() == 1 || mRecordList.size() == 0 || isFristNoChild)
				finish();
			else
			{
				// The entry below the top is the level to return to. The top, the level left, is
				// removed; the entry below stays, since onTaskStart, with isNext false, pushes none.
				int pos = mRecordList.size()-2;
				isChild = mRecordList.get(pos).ischild;
				mheadbar.cleanOtherBtn(true);
				if(isChild)
				{
					keybody = mRecordList.get(pos).key;
					mheadbar.setTitleTvString(keybody.replace("部位_", ""));
					// Example: stack [root, A, X]; back gives pos 1 and leaves [root, A]. A second
					// back reaches the root: the stack is emptied and isNext set, so onTaskStart
					// pushes the root again as the only entry, and a third back finishes.
					if(keybody.equals(mainkeybody))
					{
						mRecordList.clear();
						mRecordList = new ArrayList<Record>();
						isNext = true;
					}
					else
					{
						isNext = false;
						mRecordList.remove(pos + 1);
					}
				}
				else
				{
					key_id = mRecordList.get(pos).key;
					letter = "ABC";
					isNext = false;
					mRecordList.remove(pos + 1);
				}
				onTaskStart();
			}
		}
		else if(v.getId() == R.id.retry_btn)
		{
			// Asks again for the level already recorded.
			mProgressLinely.setVisibility(View.VISIBLE);
			mWarnTxt.setVisibility(View.GONE);
			isNext = false;
			onTaskStart();
		}
		else if(mdieaselist != null)
		{
			
	         // Any other click here comes from the head bar's letter button; the grid is rebuilt
	         // on each open so it reflects the current disease list.
	         GridView gridView = (GridView)view.findViewById(R.id.GridView1);
	         gridView.setOnItemClickListener(new PoupItemClickListener());
	         PopupListviewAdapter adapter = new PopupListviewAdapter(inflater, mdieaselist.getStrlist(),letters);
	         gridView.setAdapter(adapter);
	         mpopMenu.showAsDropDown(v);
		}
	}
	
	private class  PoupItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
			// Letters absent from the current list's letter set are ignored, and the popup stays
			// open.
			if(mdieaselist.getStrlist().contains(letters[position]))
			{
				mprogressLayout.setVisibility(View.VISIBLE);
				mProgressLinely.setVisibility(View.VISIBLE);
				mWarnTxt.setVisibility(View.GONE);
				madapter.clear();
				mpopMenu.dismiss();
				letter = letters[position];
				mheadbar.setOtherBtnBg(R.drawable.common_d_btn, letter);
				onTaskStart();
			}
		}
	}
	
	class mHandler extends Handler
	{
		public void handleMessage(final Message msg)
		{
			// Each failure code sets the failure tip and shows retry before its own case adds a
			// toast.
			if(msg.what != NetTask.WHAT_SUCCESS)
			{
				mTipsTxt.setText("加载失败");
				mRetryBtn.setVisibility(View.VISIBLE);
			}
			switch(msg.what)
			{
			case NetTask.WHAT_SUCCESS://数据请求成功
				if(isChild)
				{
					mbodylist = (BodyDieaseList)msg.obj;
					// No child parts means the level is a leaf: the same level is requested again
					// as a disease list, and if it is the first load, back will close the screen.
					if(mbodylist.getmList().size() == 0)
					{
						if(mainkeybody.equals(keybody))
							isFristNoChild = true;
						isChild= false;
						mheadbar.cleanOtherBtn(false);
						mheadbar.setOtherBtnBg(R.drawable.common_d_btn, letter);
						// isNext is left as it was, so on the first load this request pushes a
						// disease record for key_id.
						onTaskStart();
						break;
					}
					else
					{
						madapter = new ConvertViewAdapter<String>(getLayoutInflater(),new ViewBuilder());
						madapter.update(mbodylist.getmNamesList());
						mListView.setAdapter(madapter);
					}
				}
				else
				{
					mdieaselist = (DieaseList)msg.obj;
					// An empty disease list shows the no-data tip and hides retry, replacing the
					// failure text.
					if(mdieaselist.getmNamesList().size() == 0)
					{
						mProgressLinely.setVisibility(View.GONE);
						mWarnTxt.setVisibility(View.VISIBLE);
						mRetryBtn.setVisibility(View.GONE);
						mTipsTxt.setText("暂无数据！");
						break;
					}
					else
					{
						madapter = new ConvertViewAdapter<String>(getLayoutInflater(),new ViewBuilder());
						madapter.update(mdieaselist.getmNamesList());
						mListView.setAdapter(madapter);
					}
				}
				// Reached only when rows were set; the empty cases break out before it, keeping
				// their own views.
				mprogressLayout.setVisibility(View.GONE);
				break;
			case NetTask.WHAT_NONET://请求无网络
				PublicUtils.popToast(mContext, getResources().getString(R.string.no_connect));
				mProgressLinely.setVisibility(View.GONE);
				mWarnTxt.setVisibility(View.VISIBLE);				
				break;
			case NetTask.WHAT_FAIL://请求服务器错误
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
	

	/**
	 * Caches the name TextView on each row so bindView skips the lookup.
	 */
	private static final class ViewHolder {

		public final TextView mNameTxt;

		public ViewHolder(View v) {
			mNameTxt = (TextView)v.findViewById(R.id.name);
		}	
	}
	
	/**
	 * Inflates and binds the single-text rows used by both modes' adapters.
	 */
	class ViewBuilder implements ViewBuilderDelegate<String> 
	{
		public View newView(LayoutInflater layoutInflater,String data) 
		{
			View view = layoutInflater.inflate(R.layout.diease_body_main_item, null);
			view.setTag(new ViewHolder(view));
			return view;
		}

		@Override
		public void bindView(View view, int position,String data) 
		{
			final ViewHolder holder = (ViewHolder) view.getTag();
			holder.mNameTxt.setText(data);
		}

		/**
		 * Rows hold nothing to release.
		 */
		@Override
		public void releaseView(View view, String data) 
		{
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// 返回键：回到上一级记录，没有上一级时关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			flag = true;
			// Same stack walk as the head bar's back button. The first press of back is consumed
			// by returning true; repeats and other keys return false.
			if(mRecordList.size() == 1 || mRecordList.size() == 0 || isFristNoChild)
				finish();
			else
			{
				int pos = mRecordList.size()-2;
				isChild = mRecordList.get(pos).ischild;
				mheadbar.cleanOtherBtn(true);
				if(isChild)
				{
					keybody = mRecordList.get(pos).key;
					mheadbar.setTitleTvString(keybody.replace("部位_", ""));
					if(keybody.equals(mainkeybody))
					{
						mRecordList.clear();
						mRecordList = new ArrayList<Record>();
						isNext = true;
					}
					else
					{
						isNext = false;
						mRecordList.remove(pos + 1);
					}
				}
				else
				{
					key_id = mRecordList.get(pos).key;
					letter = "ABC";
					isNext = false;
					mRecordList.remove(pos + 1);
				}
				onTaskStart();
			}
		}
		return flag;

	}
}
