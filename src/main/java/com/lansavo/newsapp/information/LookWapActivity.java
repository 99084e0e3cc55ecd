/*
 * Shows a web page for a URL passed in the launching intent, with a loading overlay over the
 * WebView. onCreate reads the extras, binds views, wires listeners and then runs init, which
 * creates the handler and configures the WebView before the first load. Every load, whether first,
 * retry or a link tapped in the page, goes through startAsyncTask, whose WebAsyncTask calls
 * loadUrl from onPreExecute. When the page reports 100% progress, the chrome client sends message
 * 1 to the handler, which tells the loading layout to stop and show the WebView.
 */
package com.lansavo.newsapp.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.newsapp.BaseActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.view.LoadingLayout;

/**
 * 详情
 * 
 */
public class LookWapActivity extends BaseActivity implements View.OnClickListener {
	private Context context;  
	private LoadingLayout loading;
	private ImageView btnBack;
	private TextView titleTv;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookwap);
		context = this;
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("diseaurl");
		initViews();
		setListener();
		init();
		// init must run before this call because loadurl sends to mhandler, which init creates;
		// calling it earlier would throw a NullPointerException.
		loadurl(mWebView, url);
	}

	public void initViews() { 
		mWebView = (WebView) findViewById(R.id.webView1);
		loading = (LoadingLayout) findViewById(R.id.contentWapLoad);
		btnBack = (ImageView) findViewById(R.id.wapOnBack);
		titleTv = (TextView) findViewById(R.id.wapTitle);
		titleTv.setText("疾病详情");

	}

	public void setListener() { 
		loading.setBtnRetry(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The retry button lives inside the loading layout and reaches this listener through
		// setBtnRetry(this); it reloads the URL from the intent, not the page last shown.
		if (v.getId() == R.id.wapOnBack) {
			finish();
		} else if (v.getId() == R.id.retryBtn) {
			loadurl(mWebView, url);
		}
	}

	private WebView mWebView;
	private Handler mhandler;

	@SuppressLint("JavascriptInterface")
	public void init() {
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:
						// Message 1 only arrives from onProgressChanged at 100%, so the overlay
						// stops once the current page has fully loaded.
						loading.setLoadStop(true, mWebView, null);
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from following the link itself; the link is loaded
			// through the task path instead and is dropped if a task is still RUNNING.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mhandler.sendEmptyMessage(0);
				startAsyncTask(view, url);
				return true;
			};
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view,
					int newProgress) {
				if (newProgress == 100) {
					mhandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back first steps through the WebView's own history, and only on its first page does
		// default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private WebAsyncTask mAsynctask;

	public void loadurl(WebView mWebView, String url) {
		mhandler.sendEmptyMessage(0);
		startAsyncTask(mWebView, url);
	}

	private void startAsyncTask(WebView mWebView, String url) {
		// A new task starts only when none exists or the last one is not RUNNING, so a request
		// made while one is running is ignored.
		if (null == mAsynctask || mAsynctask.getStatus() != AsyncTask.Status.RUNNING) {
			mAsynctask = new WebAsyncTask(this, url, mWebView);
			mAsynctask.execute("异步线程");
		}
	}

	/**
	 * The page load happens in onPreExecute, which AsyncTask runs on the UI thread that WebView
	 * calls require; doInBackground does no work and the execute argument is not read.
	 */
	public class WebAsyncTask extends AsyncTask<String, Integer, Boolean> {
		private Context context;
		private WebView web;
		private String url;

		public WebAsyncTask(Context context, String url, WebView web) {
			this.context = context;
			this.web = web;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			web.loadUrl(url);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Appends the current time in milliseconds to type, or returns the time alone when type is
	 * null; for example "img" at 1700000000000 gives "img1700000000000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: new StringBuilder(type).append(System.currentTimeMillis())
				.toString();
	}
}
