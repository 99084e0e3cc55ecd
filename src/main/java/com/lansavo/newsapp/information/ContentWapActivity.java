/*
 * Shows one article in a WebView and keeps two parallel stacks of visited pages, so the back,
 * collect and share actions act on the page on top. showView reads the intent, with the status
 * extra choosing which serialized object seeds the first entry, then builds the views, installs
 * the web handlers and loads the URL. Each link followed inside the page goes through
 * shouldOverrideUrlLoading and shows the loading view. Once progress reaches 100, mhandler tells
 * mHandler2 to record the link, pull the title and description through the local_obj JavaScript
 * bridge, and refresh the collect button. Back steps pop both stacks together.
 */
package com.lansavo.newsapp.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.newsapp.BaseActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.activity.SubjectActivity;
import com.lansavo.newsapp.activity.my.Share;
import com.lansavo.newsapp.dao.SQLiteHelper;
import com.lansavo.newsapp.util.MyActivityManager;
import com.lansavo.newsapp.util.StringUtil;
import com.lansavo.newsapp.util.Util;
import com.lansavo.newsapp.view.LoadingLayout;
import com.lansavo.newsapp.view.PopMenu;
import com.lansavo.newsapp.view.PublicUtils;
import com.lansavo.newsapp.vo.DiseaseItem;
import com.lansavo.newsapp.vo.SubjectBean;
import com.lansavo.newsapp.vo.ZXImage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * webview 内容详情
 * 
 */
@SuppressLint("HandlerLeak")
public class ContentWapActivity extends BaseActivity implements
		View.OnClickListener {
	public final static String TAG = "tag";
	private WebBackForwardList backlist;
	private View view;
	private WebAsyncTask mAsynctask;
	private SubjectBean subjectBean;
	private DiseaseItem diseaseItem;
	/**
	 * Links already recorded by mHandler2, one per entry of mZXImageList, so that both lists can
	 * be popped together on a back step.
	 */
	private List<String> mList;
	private mHandler2 mHandler2;
	private ImageView btnBack;
	private TextView titleTv;
	private Handler mhandler;
	/**
	 * Set before a back step so that mHandler2 only refreshes the collect button instead of
	 * recording the page again; cleared when a new link is followed.
	 */
	private boolean isBack;
	private boolean isFrist;
	private boolean isCollect = false;
	private boolean isFrom360;

	/**
	 * Value of the "isdisease" extra; initViews reads the "txtdata" extra as a ZXImage for 2, a
	 * DiseaseItem for 4 and a SubjectBean for 11.
	 */
	private int status = 0;

	private WebView mWebView;
	private SQLiteHelper mdpHelper;
	private LayoutInflater inflater;
	/**
	 * Entries for visited pages; the last one is the current page and is the one that collect and
	 * share use.
	 */
	private List<ZXImage> mZXImageList;
	private LoadingLayout loading;
	private Context context;
	/**
	 * Article URL built from the intent's data URI; stays null while no intent has carried data.
	 */
	private String m_url;
	/**
	 * Entry for the page being loaded; the JavaScript bridge fills in its title and description
	 * after the load.
	 */
	private ZXImage zxTxtData;
	private PopMenu mpopMenu;
	private Button mShareBtn, mCollectBtn;
	private TextView tencentTxt, sinaTxt, weixinTxt, friendTxt;
	/**
	 * Vertical popup offset for the share menu, set in onWindowFocusChanged.
	 */
	private int offsetY = 0;
	private int offsetX = 0;
	private String title;
	private String url;

	/**
	 * When true, leaving the last page from the back button opens MainInformationActivity.
	 */
	private boolean isMainView=false;
	private boolean isPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentwap);
		context = this;
		isFrist = true;
		isBack = false;

		isMainView=getIntent().getBooleanExtra("isMainView", false);
		showView();
	
	}

	/**
	 * Called from onCreate and again from onRestart and onNewIntent; it creates both lists anew,
	 * so a rebuild starts with a history of one entry.
	 */
	private void showView() {

		mZXImageList = new ArrayList<ZXImage>();
		mList = new ArrayList<String>();

		title = getIntent().getStringExtra("title");
		status = getIntent().getIntExtra("isdisease", 0);
		
		getIntentData();

		mdpHelper = SQLiteHelper.getInstance(this.context);
		mHandler2 = new mHandler2();
		initViews();

		setListener();
		init();
		loadurl(mWebView, this.url);

		// 将本地方法类暴露给js
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		// 当前链接尚未记录时，加入收藏和分享用的列表
		if (!mList.contains(this.url)) {
			// The first entry goes only into mZXImageList here. Its link enters mList after the
			// page finishes, when mHandler2 finds the entry already present and does not add it
			// twice.
			zxTxtData.setLink(this.url);
			mZXImageList.add(zxTxtData);
		}

		// 判断是否收藏
		if (mdpHelper.selectName(this.url)) {
			isCollect = true;
			mCollectBtn.setBackgroundResource(R.drawable.collect_press);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reads whatever intent is currently set, so an "isRefresh" extra delivered through
		// onNewIntent also triggers a rebuild.
		boolean isRefresh=getIntent().getBooleanExtra("isRefresh", false);
		if (isRefresh) {
			showView();
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent is replaced first so that getIntentData and a later showView read the new
		// extras.
		setIntent(intent);
		getIntentData();
		if (isPush ||isFrom360) {
			showView();
		}
	}

	/**
	 * Always sets isPush, but sets m_url and isFrom360 only when a data URI is present; a later
	 * intent without data leaves their earlier values in place.
	 */
	private void getIntentData() {
		// 360过来的连接
		Uri uri = getIntent().getData();
		isPush= getIntent().getBooleanExtra("isPush", false);
		if (uri != null) {
			String path = uri.getPath();
			// Takes everything after the first "=", so a path "/x=123" gives id "123" and a URL
			// ending in "a_123.html"; without "=", indexOf returns -1 and the whole path is used.
			String id = path.substring(path.indexOf("=") + 1);
			m_url = "http://m.news.example/AppWap/a_" + id + ".html";
			isFrom360 = true;
		} 

		if (StringUtil.isEmpty(title)) {
			title = "示例资讯";
		}
	}

	public void initViews() {

		mWebView = (WebView) findViewById(R.id.webView1);

		loading = (LoadingLayout) findViewById(R.id.contentWapLoad);

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.share_main, null, true);

		tencentTxt = (TextView) view.findViewById(R.id.tencent_btn);
		sinaTxt = (TextView) view.findViewById(R.id.sina_btn);
		weixinTxt = (TextView) view.findViewById(R.id.weixin_btn);
		friendTxt = (TextView) view.findViewById(R.id.friend_btn);
		mpopMenu = new PopMenu(context, view);
		btnBack = (ImageView) findViewById(R.id.wapOnBack);
		titleTv = (TextView) findViewById(R.id.wapTitle);
		titleTv.setText(title);
		mShareBtn = (Button) findViewById(R.id.sharBtn);
		mCollectBtn = (Button) findViewById(R.id.collectBtn);

		mWebView.getSettings().setJavaScriptEnabled(true);

		// Each branch leaves url and zxTxtData set; an empty url or title puts the loading view
		// into its stopped state instead.
		if (2 == status) {
			zxTxtData = (ZXImage) getIntent()
					.getSerializableExtra("txtdata");
			url = zxTxtData.getLink();

			if ("".equals(url) || "".equals(title)) {
				loading.setLoadStop(false, null, null);
			}

		} else if (4 == status) {
			diseaseItem = (DiseaseItem) getIntent().getSerializableExtra(
					"txtdata");
			zxTxtData = new ZXImage();
			zxTxtData.setAid(diseaseItem.getArticleId());
			zxTxtData.setDescription(diseaseItem.getSummarize());
			zxTxtData.setTitle(diseaseItem.getTitle());
			zxTxtData.setLink(diseaseItem.getArticleLink());
			zxTxtData.setThumbimageurl(diseaseItem.getThumbImageURL());

			url = diseaseItem.getArticleLink();
			if ("".equals(url) || "".equals(title)) {
				loading.setLoadStop(false, null, null);
			}

		} else if (11 == status) {
			subjectBean = (SubjectBean) getIntent().getSerializableExtra(
					"txtdata");
			zxTxtData = new ZXImage();
			zxTxtData.setAid(subjectBean.getAid());
			zxTxtData.setDescription(subjectBean.getDescription());
			zxTxtData.setTitle(subjectBean.getTitle());
			zxTxtData.setLink(subjectBean.getLink());
			zxTxtData.setThumbimageurl(subjectBean.getThumbimageurl());

			url = subjectBean.getLink();

			if ("".equals(url) || "".equals(title)) {
				loading.setLoadStop(false, null, null);
			}
		} else {
			// 360 过来的值是m_url 其余为null
			if (m_url != null) {
				// For a data-URI launch the entry starts empty; showView sets its link, and the
				// bridge later fills in its title and description.
				zxTxtData = new ZXImage();
				url = m_url;
			} else {
				zxTxtData = new ZXImage();
				url = "";
				loading.setLoadStop(false, null, null);// 内容错误
			}
		}

	}

	public void setListener() {
		loading.setBtnRetry(this);
		btnBack.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mCollectBtn.setOnClickListener(this);
		friendTxt.setOnClickListener(this);
		weixinTxt.setOnClickListener(this);
		sinaTxt.setOnClickListener(this);
		tencentTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wapOnBack) {// 返回
			// Both lists are popped right after goBack is called, and mHandler2 then checks the
			// collect state of the new top entry.
			if (mWebView.canGoBack()) {// 返回上个页面
				try {
					mWebView.goBack();
					if (mZXImageList.size() != 0) {
						isBack = true;
						mList.remove(mList.size() - 1);
						mZXImageList.remove(mZXImageList.size() - 1);
						mHandler2.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// On failure, message 1 stops the loading view and asks mHandler2 to refresh.
					mhandler.sendEmptyMessage(1);
				}

			} else {//退到最后一页

				if (isMainView) {
					Intent intent = new Intent(this,
							MainInformationActivity.class);
					startActivity(intent);
				}else{
					// A parent screen is opened only when the manager reports a stack size of 0,
					// chosen by isPush before isFrom360; this branch finishes the activity in
					// every case.
					if (MyActivityManager.getScreenManager().getStackSize() == 0){
						if (isPush) {
							Intent intent = new Intent(this,
									SubjectActivity.class);
							startActivity(intent);
						}else{
							if (isFrom360) {
								Intent intent = new Intent(this,
										MainInformationActivity.class);
								startActivity(intent);
							}
						}
						
					}
				}
			
				finish();
			}

		} else if (v.getId() == R.id.retryBtn) {
			loadurl(mWebView, this.url);
		} else if (v.getId() == R.id.sharBtn) {
			if (!"".equals(url) && !"".equals(title)) {
				mpopMenu.showLocation(v, offsetX, offsetY);
			} else {
				PublicUtils.popToast(context, "暂无分享内容！");
			}

		} else if (v.getId() == R.id.collectBtn) {
			if (!"".equals(url) && !"".equals(title)) {
				if (mZXImageList.size() != 0) {
					System.out.println("----url!!!1  " + mZXImageList.size());
					for (int i = 0; i < mZXImageList.size(); i++) {
						System.out.println("----url!!!1  "
								+ mZXImageList.get(i).getLink());
					}

					/**
					 * 是否收藏
					 */
					if (mdpHelper
							.selectName(mZXImageList.get(
									mZXImageList.size() - 1).getLink())) {

						// Toggles by the top entry's link: a stored link is deleted, otherwise the
						// entry is inserted together with the activity's title.
						mdpHelper.deleteCollectList(mZXImageList.get(
								mZXImageList.size() - 1).getLink());
						mCollectBtn.setBackgroundResource(R.drawable.collect);
						PublicUtils.popToast(context, "取消收藏！");
					} else {
						PublicUtils.popToast(context, "收藏成功！");
						mCollectBtn
								.setBackgroundResource(R.drawable.collect_press);
						mdpHelper.insertCollectList(mZXImageList.get(mZXImageList.size() - 1), title,
								mZXImageList.get(mZXImageList.size() - 1)
										.getLink());
					}
				} else {
					PublicUtils.popToast(context, "正在加载中。。。");
				}

			} else {
				PublicUtils.popToast(context, "暂无内容收藏！");
			}

		} else if (v.getId() == R.id.sina_btn) {// 分享新浪
			// Both share targets take the link and title from the top entry, so mZXImageList must
			// hold at least one entry; showView adds the first one.
			Intent intent = new Intent(context, Share.class);
			intent.putExtra(
					"url",
					mZXImageList.get(mZXImageList.size() - 1).getLink());
			intent.putExtra("title", mZXImageList.get(mZXImageList.size() - 1)
					.getTitle());
			startActivity(intent);

		} else if (v.getId() == R.id.tencent_btn) {// 分享腾讯
			Intent intent = new Intent(context, Share.class);
			intent.putExtra(
					"url",
					mZXImageList.get(mZXImageList.size() - 1).getLink());
			intent.putExtra("title", mZXImageList.get(mZXImageList.size() - 1)
					.getTitle());
			startActivity(intent);

		} else if (v.getId() == R.id.weixin_btn) {// 微信
			ShareToWx(false);
		} else if (v.getId() == R.id.friend_btn) {// 朋友圈
			ShareToWx(true);

		}
	}

	@SuppressWarnings("deprecation")
	private void ShareToWx(boolean isFriend) {
		// A new API object is created for each share; the message carries the top entry's link,
		// title and description, with the app logo as its thumbnail.
		final IWXAPI api = WXAPIFactory.createWXAPI(
				getApplicationContext(),
				"YOUR_WX_APP_ID", true);
		if (!api.isWXAppInstalled()) {
			PublicUtils.popToast(context, "请安装微信！");
		} else {
			api.registerApp("YOUR_WX_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mZXImageList.get(mZXImageList.size() - 1)
					.getLink();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = mZXImageList.get(mZXImageList.size() - 1).getTitle();
			msg.description = mZXImageList.get(mZXImageList.size() - 1)
					.getDescription();

			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
			msg.thumbData = Util.bmpToByteArray(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Scene 1 when isFriend is true, otherwise 0.
			req.scene = isFriend ? 1 : 0;
			api.sendReq(req);
		}

	}

	public void init() {
		// Message 0 shows the loading state and hides the WebView; message 1 hides the loading
		// view, shows the WebView and triggers mHandler2's bookkeeping.
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:// 启动加载
						loading.setLoadStrat();
						mWebView.setVisibility(View.GONE);
						break;
					case 1:// 加载完成
						loading.setLoadStop(true, mWebView, null);
						mHandler2.sendEmptyMessage(0);
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		mWebView.getSettings().setSupportZoom(true); // 设置出现缩放工具
		mWebView.getSettings().setBuiltInZoomControls(true);
		// 默认设置页面放大显示
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link followed inside the page is taken over: it gets a fresh entry and
				// loads through startAsyncTask, and returning true keeps the WebView from loading
				// the link itself.
				mhandler.sendEmptyMessage(0);

				zxTxtData = new ZXImage();
				zxTxtData.setLink(url);
				isBack = false;		
				startAsyncTask(view, url);
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 is the only completion signal used; it can arrive more than once
				// for a page, and mHandler2 skips links already in mList.
				if (newProgress == 100) {
					mhandler.sendEmptyMessage(1);
				}

				super.onProgressChanged(view, newProgress);
			}

		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int[] pos = new int[2];
		mShareBtn.getLocationOnScreen(pos);
		// Places the share popup 100 pixels below the share button's top edge on screen; for
		// example, a button at y 60 gives an offset of 160.
		offsetY = pos[1] + 100;
		offsetX = 0;
	}

	/**
	 * js调用android的方法，由JS调用
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showTile(String html) {

			// Called by the injected script with document.title; the site suffix is removed before
			// the title is stored.
			zxTxtData.setTitle(html.replace("_手机示例网", ""));
			Log.d("HTML", html);
		}

		@JavascriptInterface
		public void showDesc(String html) {

			zxTxtData.setDescription(html.replace("_手机示例网", ""));
			Log.d("HTML", html);
		}
	}

	/**
	 * Runs on the main thread after each finished load or back step, and does nothing while
	 * mZXImageList is empty.
	 */
	class mHandler2 extends Handler {

		@Override
		public void handleMessage(Message msg) {

			if (mZXImageList.size() != 0) {

				// A forward load with a new link is recorded, then two script calls ask the page
				// for its description meta tag and its title; the answers arrive later through
				// InJavaScriptLocalObj into the same zxTxtData.
				if (!isBack && !mList.contains(zxTxtData.getLink())) {
					mList.add(zxTxtData.getLink());

					mWebView.loadUrl("javascript:window.local_obj.showDesc(document.getElementsByName(\"description\")[0].content);");
					mWebView.loadUrl("javascript:window.local_obj.showTile(document.title);");
					
					// The first page stands in the list already, with what the list handed it.
					if (!mZXImageList.contains(zxTxtData)) {
						// Pages reached by following links have no article id or thumbnail, so
						// both are set empty before the entry is pushed.
						zxTxtData.setAid("");
						zxTxtData.setThumbimageurl("");
						
						mZXImageList.add(zxTxtData);
						System.out.println("------>-44444---  "
								+ mZXImageList.size());
					}
				}

				/**
				 * 是否收藏
				 */

				if (mdpHelper.selectName(mZXImageList
						.get(mZXImageList.size() - 1).getLink())) {
					// isCollect and the button image follow whether the top entry's link is
					// stored.
					isCollect = true;
					mCollectBtn.setBackgroundResource(R.drawable.collect_press);
				} else {
					isCollect = false;
					mCollectBtn.setBackgroundResource(R.drawable.collect);
				}

				isFrist = false;
			}

		}
	}


	public void loadurl(final WebView view, final String url) {
		startAsyncTask(view, url);
	}
	
	
	 /**
	  * A new task starts only when none exists or the previous one is no longer RUNNING; otherwise
	  * the request is dropped.
	  */
	 private void startAsyncTask(final WebView view, final String url) {

		if (mAsynctask == null
				|| mAsynctask.getStatus() != AsyncTask.Status.RUNNING) {
			mAsynctask = new WebAsyncTask(this, url, view);
			mAsynctask.execute("异步线程");
		}

	 }

	/**
	 * The URL is loaded in onPreExecute on the calling thread; doInBackground only returns true.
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
	 * Returns the type followed by the current time in milliseconds, for example "webpage"
	 * followed by the millis, or the time alone when the type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	//系统返回键

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandled = true;
		// Only the release of the back key is handled here. With history, it goes back one page
		// and returns true, so super never sees the event. Without history, it may open a parent
		// screen, finishes, and still passes the event to super.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {// 拦截返回键
			switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				//处理返回动作
				if (mWebView.canGoBack()) {// 返回上个页面

					try {
						mWebView.goBack();
						Log.e(TAG, "dispatchKeyEvent");
						if (mZXImageList.size() != 0) {
							isBack = true;
							mList.remove(mList.size() - 1);
							mZXImageList.remove(mZXImageList.size() - 1);
							mHandler2.sendEmptyMessage(0);//判断是否收藏
						}
					} catch (Exception e) {
						mhandler.sendEmptyMessage(1);
					}
					return isHandled;

				} else {//直接退出时判断来源，决定是否跳回顶层activity
					if (isPush) {
						Intent intent = new Intent(this,
								SubjectActivity.class);
						startActivity(intent);
					}else{
						if (isMainView) {
							Intent intent = new Intent(this,
									MainInformationActivity.class);
							startActivity(intent);
						}
					
					}
					// This path checks isPush before isMainView and, unlike the back button, has
					// no stack-size check.
					finish();
				}
				break;
			default:// ACTION_MOVE、ACTION_DOWN
				break;
			}

		}
		isHandled = super.dispatchKeyEvent(event);
		return isHandled;
	}
	
}
