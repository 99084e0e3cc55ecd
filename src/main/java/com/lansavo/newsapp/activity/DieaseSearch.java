/*
 * Searches diseases by a typed keyword. A tap on the search button sends the trimmed text through
 * NetTask with a SearchHandler. On success the handler puts the results in the list through a
 * MySearchAdapter. Otherwise it shows a toast for no network, for a timeout, or for any other
 * outcome.
 */
package com.lansavo.newsapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lansavo.newsapp.BaseActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.adapter.MySearchAdapter;
import com.lansavo.newsapp.util.CommonService;
import com.lansavo.newsapp.util.NetTask;
import com.lansavo.newsapp.view.HeadBar;
import com.lansavo.newsapp.view.PublicUtils;
import com.lansavo.newsapp.vo.SearchDiseaseList;

import java.util.HashMap;

/**
 * Disease search: the diseases whose name or alias holds the keyword, each of which can be
 * previewed or added as a channel. Leaving returns RESULT_OK, so the channel menu rebuilds.
 */
public class DieaseSearch extends BaseActivity implements CommonService.InitService,
		View.OnClickListener {
	private Context mContext;
	private EditText keywordEt;
	private ListView listView;
	private HeadBar mheadbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diease_search);
		mContext = this;
		// The result is set when the screen is created rather than after a search, so RESULT_OK
		// goes back even when nothing was searched or added.
		setResult(RESULT_OK);
		findView();
		setListener();
	}

	@Override
	public void findView() {
		keywordEt = (EditText) findViewById(R.id.search_keyword);
		listView = (ListView) findViewById(R.id.search_list);
		mheadbar = (HeadBar) findViewById(R.id.head_bar);
		mheadbar.setTitleTvString("疾病搜索");
		mheadbar.setBackBtnBg(R.drawable.head_left_icon);
	}

	@Override
	public void setListener() {
		// Only the search button gets this listener, so every click in onClick means a search.
		findViewById(R.id.search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyword is not checked, so an empty one is sent as well.
		onTaskStart();
	}

	@Override
	public void onTaskStart() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The request kind goes as text, like the other parameters.
		params.put("index", String.valueOf(NetTask.INDEX_DISEASE_SEARCH));
		params.put("reqtype", "1");
		params.put("keyword", keywordEt.getText().toString().trim());
		new NetTask(this, new SearchHandler()).go(params);
	}

	class SearchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetTask.WHAT_SUCCESS:
				// A successful reply is a SearchDiseaseList. Each search sets a new adapter, so
				// earlier results are replaced, not kept.
				listView.setAdapter(new MySearchAdapter(mContext,
						((SearchDiseaseList) msg.obj).getDieasesList()));
				break;
			case NetTask.WHAT_NONET:
				PublicUtils.popToast(mContext, getString(R.string.no_connect));
				break;
			case NetTask.WHAT_OUTTIME:
				PublicUtils.popToast(mContext, getString(R.string.out_connect));
				break;
			// Any other outcome, including a plain failure, shows the generic failure toast.
			default:
				PublicUtils.popToast(mContext, getString(R.string.fail_connect));
				break;
			}
		}
	}
}
