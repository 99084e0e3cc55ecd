/*
 * Lists the articles the user has collected, loaded from SQLite and shown through a
 * ConvertViewAdapter with ViewBuilder. The head bar button toggles isDelete, which both
 * onItemClick and bindView read. In normal mode a tap opens the article in ContentWapActivity. In
 * delete mode a tap removes it from the database and from mList, and the new count is set as the
 * result for MyActivity. When the list is empty, a placeholder with a button to the main
 * information screen replaces the list.
 */
package com.lansavo.newsapp.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.newsapp.BaseActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.adapter.ConvertViewAdapter;
import com.lansavo.newsapp.adapter.ViewBuilderDelegate;
import com.lansavo.newsapp.dao.SQLiteHelper;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.information.MainInformationActivity;
import com.lansavo.newsapp.util.CommonService;
import com.lansavo.newsapp.util.Constant;
import com.lansavo.newsapp.util.ImageManager;
import com.lansavo.newsapp.view.HeadBar;
import com.lansavo.newsapp.vo.ZXImage;

import java.util.List;

public class MyCollectActivity extends BaseActivity implements CommonService.InitService,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mListView;
	private LinearLayout mNotsLinely;
	private Button mLooksBtn;
	private ConvertViewAdapter<ZXImage> madapter;
	private Context mContext;
	private HeadBar mheadbar;
	/**
	 * Read by bindView for every row, so notifyDataSetChanged after a toggle redraws each row's
	 * icons.
	 */
	public boolean isDelete = false;
	private SQLiteHelper dbHelper;
	/**
	 * Reloaded from the database in onCreate and onResume; onItemClick uses list positions as
	 * indexes into it.
	 */
	private List<ZXImage> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect_main);
		mContext = this;
		dbHelper = SQLiteHelper.getInstance(this);
		mList = dbHelper.getCollectList();
		findView();
		setListener();
		// With an empty list, madapter stays null. Pressing edit then throws a
		// NullPointerException at notifyDataSetChanged, which onClick catches after it has already
		// toggled isDelete and the button text.
		if (mList.size() == 0) {
			mNotsLinely.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			madapter = new ConvertViewAdapter<ZXImage>(getLayoutInflater(),
					new ViewBuilder());
			madapter.update(mList);
			mListView.setAdapter(madapter);
		}
	}

	@Override
	public void findView() {
		mListView = (ListView) findViewById(R.id.listview);
		mNotsLinely = (LinearLayout) findViewById(R.id.nots);
		mLooksBtn = (Button) findViewById(R.id.btn);
		mheadbar = (HeadBar) findViewById(R.id.head_bar);
		mheadbar.setTitleTvString("我的收藏");
		mheadbar.setOtherBtnBg(R.drawable.common_d_btn, "编辑");
		mheadbar.setBackBtnBg(R.drawable.head_left_icon);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(this);
		mheadbar.setOtherBtnAction(this);
		mLooksBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mList = dbHelper.getCollectList();
		if (mList.size() == 0) {
			mNotsLinely.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			// Both visibilities are set here, because the list can become non-empty after
			// returning from another screen.
			mNotsLinely.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			madapter = new ConvertViewAdapter<ZXImage>(getLayoutInflater(),
					new ViewBuilder());
			madapter.update(mList);
			mListView.setAdapter(madapter);
		}
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isDelete) {
			// Deletion goes by the item's link, then removes the same position from mList.
			// Example: with 3 items, tapping position 1 deletes it and returns count 2.
			dbHelper.deleteCollectList(mList.get(position).getLink());
			mList.remove(position);
			madapter.notifyDataSetChanged();
			
			Intent intent = new Intent(mContext, MyActivity.class);
			intent.putExtra("count", mList.size());
			// Each deletion overwrites the previous result, so MyActivity gets the count after the
			// last delete.
			setResult(RESULT_OK, intent);
		} else {
			Intent intent = new Intent(mContext, ContentWapActivity.class);
			intent.putExtra("txtdata", mList.get(position));
			intent.putExtra("title", "我的收藏");
			// The extra "isdisease" = 2 is set for ContentWapActivity to read.
			intent.putExtra("isdisease", 2);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mLooksBtn) {
			// Constant.isFromCollect is set before MainInformationActivity is opened.
			Constant.isFromCollect = true;
			startActivity(new Intent(mContext, MainInformationActivity.class));
		} else {
			try {
				if (isDelete) {
					mheadbar.setOtherBtnBg(R.drawable.common_d_btn, "编辑");
					// Leaving delete mode after every item was deleted switches to the
					// placeholder; while still in delete mode, the empty list stays shown.
					if(mList.size()==0) {
						mNotsLinely.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					isDelete = false;
				} else {
					mheadbar.setOtherBtnBg(R.drawable.common_d_btn, "完成");
					isDelete = true;
				}
				madapter.notifyDataSetChanged();

			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}
	}

	class ViewBuilder implements ViewBuilderDelegate<ZXImage> {
		@Override
		public View newView(LayoutInflater layoutInflater, ZXImage data) {
			View view = layoutInflater
					.inflate(R.layout.zxlistviewitem, null);
			// The holder is stored as the tag, so bindView reuses the looked-up children instead
			// of calling findViewById again.
			view.setTag(new ViewHolder(view));
			return view;
		}

		@Override
		public void bindView(View view, int position, ZXImage data) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.NameTxt.setText(data.getTitle());
			viewHolder.ContentTxt.setText(data.getDescription());

			// Rows are recycled, so both images are reset before the mode decides which one is
			// shown.
			viewHolder.deleteImg.setVisibility(View.GONE);
			viewHolder.IconImg.setVisibility(View.VISIBLE);

			if (isDelete) {
				viewHolder.deleteImg.setVisibility(View.VISIBLE);
				viewHolder.IconImg.setVisibility(View.GONE);
			} else {
				viewHolder.deleteImg.setVisibility(View.GONE);
				viewHolder.IconImg.setVisibility(View.VISIBLE);
				// An empty thumbnail URL hides the icon; any other URL is loaded by ImageManager
				// with a default drawable as placeholder.
				if (data.getThumbimageurl().equals("")) {
					viewHolder.IconImg.setVisibility(View.GONE);
				} else {
					System.out.println("url---->   " + data.getThumbimageurl());

					ImageManager.from(mContext).displayImage(viewHolder.IconImg,
							data.getThumbimageurl(),R.drawable.img_default_samll );
				}

			}

		}

		@Override
		public void releaseView(View view, ZXImage data) {

		}

	}

	private static final class ViewHolder {
		public TextView NameTxt, ContentTxt;
		public ImageView IconImg, deleteImg;

		/**
		 * Holds the row's title, description, thumbnail and delete icon, looked up once per
		 * inflated row.
		 */
		public ViewHolder(View v) {
			NameTxt = (TextView) v.findViewById(R.id.xListViewTitle);
			ContentTxt = (TextView) v.findViewById(R.id.xListViewDescription);
			IconImg = (ImageView) v.findViewById(R.id.xListViewImage);
			deleteImg = (ImageView) v.findViewById(R.id.delete);
		}
	}
}
