/*
 * Runs one HTTP request per instance on an AsyncTask and reports the outcome to a Handler as a
 * message whose what is one of the WHAT_ codes. The caller passes a parameter map. Its "index"
 * entry picks both the URL (getUrl) and the parser (getBean, through the type field), and its
 * "reqtype" entry picks how NetUtil sends the request; both entries are removed before the rest of
 * the map goes out as request parameters. onPreExecute marks the task running, doInBackground
 * fetches and parses, and onPostExecute turns the parsed BaseBean into WHAT_SUCCESS, or into
 * WHAT_FAIL when it is null. For first-page loads, indexes 223, 101–122 and 201–222 also save the
 * response through DBHelper.insertFocusImage under the channel name given to go.
 */
package com.lansavo.newsapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lansavo.newsapp.vo.BaseBean;
import com.lansavo.newsapp.vo.BodyDieaseList;
import com.lansavo.newsapp.vo.DieaseList;
import com.lansavo.newsapp.vo.Disease;
import com.lansavo.newsapp.vo.FocusPicture;
import com.lansavo.newsapp.vo.HotDieaseList;
import com.lansavo.newsapp.vo.SearchDiseaseList;
import com.lansavo.newsapp.vo.SubjectList;
import com.lansavo.newsapp.vo.UpdateList;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The params type is the request map, the Integer progress type is not published by any method
 * here, and the result is the parsed BaseBean that AsyncTask hands to onPostExecute.
 */
public class NetTask extends AsyncTask<HashMap<String, String>, Integer, BaseBean> {
	private final static String TAG = "NetTask";
	private final static String URL_EXAMPLE = "http://api.yyk.healthnews.example/app/register/info.json";

	/**
	 * 搜索关键字Url
	 */
	private final static String URL_DISEASE_SEARCH = "http://openapi.db.healthnews.example/disease/getdiseasehint";

	/**
	 * 专题Url
	 */
	public final static int INDEX_SUBJECT = 31;
	/**
	 * Returned by getUrl for INDEX_SUBJECT. It already ends in ".js", unlike the 201–222 article
	 * URLs that getUrl returns without an extension.
	 */
	private final static String URL_SUBJECT = "http://3g.healthnews.example/zxapp/zt/focus_article_api.js";

	/**
	 * 疾病检索接口
	 */
	public final static int INDEX_DISEASE_SEARCH = 32;

	/**
	 * 示例接口代码
	 */
	public final static int INDEX_EXAMPLE = 1;

	/**
	 * Values of Message.what sent to the handler: SUCCESS carries the parsed bean as obj, NONET
	 * follows UnknownHostException, OUTTIME follows any other IOException, and FAIL covers
	 * protocol, JSON and all remaining errors, a null parse result, and an empty uuid in
	 * goWithoutToken.
	 */
	public final static int WHAT_SUCCESS = 1;
	public final static int WHAT_NONET = 2;
	public final static int WHAT_FAIL = 3;
	public final static int WHAT_OUTTIME = 4;

	/**
	 * Passed to NetUtil for reqtype 1 requests and used to reach DBHelper when caching responses.
	 */
	Context mContext;
	Handler handler;
	/**
	 * Set from the "index" entry at the start of doInBackground and read by getBean afterwards, so
	 * getBean must not run before that assignment.
	 */
	int type = 0;

	/**
	 * True from onPreExecute until doInBackground's finally block; the go methods check it so that
	 * a call made while the task is in flight does not call execute again.
	 */
	public boolean isRunning = false;
	/**
	 * Both stay at their defaults (null and false) unless the three-argument go sets them. The
	 * channel name becomes the key for DBHelper caching, and isLoadMore set to true skips every
	 * cache write in getBean.
	 */
	private String channelName;
	private boolean isLoadMore = false;

	public static int IS_STATUS = 0;
	ConnectivityManager conMan;

	/**
	 * All outcomes reach the caller only through this handler; messages sent from doInBackground
	 * are queued on the handler's own thread rather than run on the worker thread.
	 */
	public NetTask(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.handler = handler;
	}

	public void go(HashMap<String, String> params) {
		if (!isRunning) {
			execute(params);
		}
	}

	/**
	 * The fields are assigned before execute so the background thread sees them when getBean
	 * decides whether and under which name to cache.
	 */
	public void go(HashMap<String, String> params, String channel_name,
			boolean isLoadMore) {
		if (!isRunning) {
			this.channelName = channel_name;
			this.isLoadMore = isLoadMore;
			execute(params);
		}
	}

	public void goWithoutToken(HashMap<String, String> params) {
		// An empty uuid entry fails at once with WHAT_FAIL and no request is made, so the handler
		// still gets exactly one message.
		if (params.get("uuid").equals("")) {

			handler.obtainMessage(WHAT_FAIL).sendToTarget();
		} else {
			if (!isRunning) {
				execute(params);
			}
		}
	}

	@Override
	protected BaseBean doInBackground(HashMap<String, String>... params) {
		// The "index" value drives both the URL choice and, through type, the parser choice in
		// getBean.
		String index = params[0].get("index");
		type = Integer.parseInt(index);
		String uri = getUrl(index);
		// map is the same object as params[0], so removing "index" and "reqtype" here also removes
		// them from the caller's map; that is why reqtype is read from params[0] before each
		// removal.
		HashMap<String, String> map = params[0];
		map.remove("index");
		BaseBean bean = null;
		try {
			String json = null;
			// reqtype 1 sends the remaining map to NetUtil together with the context and the URL
			// from getUrl.
			if (1 == (Integer.parseInt(params[0]
					.get("reqtype")))) {
				map.remove("reqtype");
				json = NetUtil.postDataByGet(map, uri, mContext);
				Log.d("result====", channelName + "image" + json.toString());
			} else if (-1 == (Integer.parseInt(params[0]
					.get("reqtype")))) {
				// reqtype -1 ignores the map's other entries and builds a static page URL from
				// txtpageindex instead.
				map.remove("reqtype");
				// Page 0 gets the plain suffix; any other page n gets "_n.js". For example, index
				// 202 with txtpageindex "3" requests the getUrl value plus "_3.js". A missing or
				// non-numeric txtpageindex throws NumberFormatException, which reaches the final
				// catch and reports WHAT_FAIL.
				if (Integer.valueOf(map.get("txtpageindex")) == 0) {
					uri = uri + ".js";
				} else {
					uri = uri + "_" + map.get("txtpageindex") + ".js";
				}
				json = NetUtil.postDataByGet(uri);
				Log.d("result====", channelName + "txt" + json.toString());
			} else {
				// Any other reqtype value, such as 0, goes through NetUtil.postData with the
				// remaining map.
				map.remove("reqtype");
				json = NetUtil.postData(map, uri);
			}
			// Parsing runs on the worker thread, and so do any DBHelper writes it triggers; a
			// JSONException it throws is caught below.
			bean = getBean(json);

		} catch (UnknownHostException e) {
			// UnknownHostException and ClientProtocolException both extend IOException, so these
			// two catches have to stay ahead of the IOException catch; otherwise both would be
			// reported as WHAT_OUTTIME.
			e.printStackTrace();
			handler.obtainMessage(WHAT_NONET).sendToTarget();
			// Cancelling makes AsyncTask skip onPostExecute, so the failure message sent just
			// above is the only one the handler receives for this run.
			cancel(true);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.obtainMessage(WHAT_FAIL).sendToTarget();
			cancel(true);
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException not caught above, for example a read timeout, is reported as
			// WHAT_OUTTIME.
			handler.obtainMessage(WHAT_OUTTIME).sendToTarget();
			cancel(true);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.obtainMessage(WHAT_FAIL).sendToTarget();
			cancel(true);
		} catch (Exception e) {
			// This catch-all also takes NumberFormatException from parsing reqtype or txtpageindex
			// and runtime errors raised while a bean parses its JSON.
			e.printStackTrace();
			handler.obtainMessage(WHAT_FAIL).sendToTarget();
			cancel(true);
		} finally {
			// Runs on the worker thread on both success and failure, so go will pass its isRunning
			// check again as soon as the background work ends.
			isRunning = false;
		}
		// bean is null after any exception, but the task was cancelled in that case, so only the
		// success path delivers this value to onPostExecute.
		return bean;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the calling thread before doInBackground starts, which closes the window in
		// which a second go call could pass the check.
		isRunning = true;
	}

	@Override
	protected void onPostExecute(BaseBean result) {
		super.onPostExecute(result);
		// A null result without an exception comes from getBean's default case, that is, an index
		// with no parser branch.
		if (result == null) {
			handler.obtainMessage(WHAT_FAIL).sendToTarget();
		} else {
			handler.obtainMessage(WHAT_SUCCESS, result).sendToTarget();
		}
	}

	/**
	 * Chooses the bean class by type. Most branches cut the response from its first '[' so that
	 * only the JSON array part is kept. For first-page loads (isLoadMore false) some branches
	 * cache the response and tag the bean with setIsChannel. Returns null for unknown types.
	 */
	BaseBean getBean(String json) throws JSONException {
		BaseBean b = null;
		String json_o = null;
		switch (type) {
		// Unlike the other branches, this one builds a JSONObject directly, so a response that is
		// not a JSON object throws JSONException and ends as WHAT_FAIL.
		case INDEX_DISEASE_SEARCH:
			b = new SearchDiseaseList(new JSONObject(json));
			break;
		// The disease article list keeps the whole response in the bean. The cache write below
		// also stores the whole response; the cut from '[' is used only to test whether the array
		// holds anything.
		case 223:
			b = new Disease();
			((Disease) b).setJson(json);
			b.setIsChannel(4);
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				// The slice starts at '[', so a length above 2 means it is more than an empty
				// "[]". Responses without '[' or with an empty array are not cached.
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 0, 4,
								json);
					}
				}
			}
			b.setIsChannel(4);
			break;
		// Hot disease list: the whole response is stored without slicing or caching.
		case 1113:
			b = new HotDieaseList();
			((HotDieaseList) b).setJson(json);
			break;
		// The subject list takes the array part when a '[' exists; otherwise it falls back to the
		// whole response, so the bean always receives some JSON.
		case INDEX_SUBJECT:
			b = new SubjectList();
			if (-1 < json.indexOf("[")) {
				((SubjectList) b).setJson(json.substring(json.indexOf("[")));
			} else {
				((SubjectList) b).setJson(json);
			}
			break;
		// Indexes 101 and 102 cache the array slice on every first-page load, even when it is just
		// "[]". If no '[' is found, the FocusPicture gets no JSON but is still returned, so the
		// handler receives WHAT_SUCCESS.
		case 101:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (!isLoadMore) {
					DBHelper.getInstance(mContext).insertFocusImage(
							channelName, 1, 0, 0,
							json_o);
				}
			}
			b.setIsChannel(1);
			break;
		// Same body as 101; only the URL chosen in getUrl differs.
		case 102:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (!isLoadMore) {
					DBHelper.getInstance(mContext).insertFocusImage(
							channelName, 1, 0, 0,
							json_o);
				}
			}
			b.setIsChannel(1);
			break;
		// From 103 on, caching also requires a non-empty array. For example, a response ending in
		// "=[]" slices to "[]", whose length is 2, so nothing is written, while "[{...}]" is
		// written.
		case 103:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 104:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 105:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 106:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 107:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 108:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		// 104 through 122 repeat the 103 body with the same insertFocusImage arguments and channel
		// tag; only the URL from getUrl differs.
		case 109:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 110:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 111:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 112:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 113:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 114:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 115:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 116:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 117:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 118:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 119:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 120:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 121:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		case 122:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 1, 0, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(1);
			break;
		// The article indexes 201–222 pass 0, 2, 0 to insertFocusImage and tag the bean with 2,
		// where the image indexes pass 1, 0, 0 and use 1. Like 101 and 102, indexes 201 and 202
		// cache without the empty-array check.
		case 201:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (!isLoadMore) {
					DBHelper.getInstance(mContext).insertFocusImage(
							channelName, 0, 2, 0,
							json_o);
				}
			}
			b.setIsChannel(2);
			break;
		case 202:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (!isLoadMore) {
					DBHelper.getInstance(mContext).insertFocusImage(
							channelName, 0, 2, 0,
							json_o);
				}
			}
			b.setIsChannel(2);
			break;
		// From 203 on, the article cases add the length check described for 103 before caching.
		case 203:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 204:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 205:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 206:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 207:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 208:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 209:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 210:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 211:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 212:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		// 204 through 222 repeat the 203 body unchanged; only the URL from getUrl differs.
		case 213:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 214:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 215:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 216:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 217:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 218:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 219:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 220:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 221:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		case 222:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
				if (json_o.length() > 2) {
					if (!isLoadMore) {
						DBHelper.getInstance(mContext).insertFocusImage(
								channelName, 0, 2, 0,
								json_o);
					}
				}
			}
			b.setIsChannel(2);
			break;
		// Disease list: the whole response goes into the bean without slicing or caching.
		case 3:
			b = new DieaseList();
			((DieaseList) b).setJson(json);
			break;

		// Body area list: handled the same way as the disease list.
		case 2:
			b = new BodyDieaseList();
			((BodyDieaseList) b).setJson(json);
			break;
		// Takes the array slice like the focus cases but never caches and never calls
		// setIsChannel, so isLoadMore and channelName do not matter here.
		case 1211:
			b = new FocusPicture();
			if (-1 < json.indexOf("[")) {
				json_o = json.substring(json.indexOf("["));
				((FocusPicture) b).setJson(json_o);
			}
			break;
		// Update info: the whole response is stored.
		case 1222:
			b = new UpdateList();
			((UpdateList) b).setJson(json);
			break;
		// Any other type, including INDEX_EXAMPLE, leaves b null, which onPostExecute reports as
		// WHAT_FAIL.
		default:
			break;
		}
		return b;
	}

	/**
	 * 通过索引获取对应接口的URL
	 */
	String getUrl(String index) {
		// Stays empty for indexes without a case, and that empty string is what doInBackground
		// then requests.
		String uri = "";
		// A non-numeric index throws NumberFormatException here; doInBackground calls this before
		// its try block, so the error is not turned into a handler message.
		int i = Integer.parseInt(index);
		switch (i) {
		case 2:// 身体分区
			uri = "http://openapi.db.healthnews.example/disease/getbodylist";
			break;
		case 3:// 疾病列表
			uri = "http://openapi.db.healthnews.example/disease/getdiseaselist";
			break;
		case INDEX_SUBJECT:// 专题
			uri = URL_SUBJECT;
			break;
		case INDEX_DISEASE_SEARCH:// 疾病检索
			uri = URL_DISEASE_SEARCH;
			break;
		// Entries 101–122 and 1211 point at focus_img_api.js files that already carry the ".js"
		// extension.
		case 101:
			uri = "http://3g.healthnews.example/zxapp/focus_img_api.js";
			break;
		case 102:
			uri = "http://3g.healthnews.example/zxapp/news/focus_img_api.js";
			break;
		case 103:// 频道-你吃对了吗
			uri = "http://3g.healthnews.example/zxapp/food/focus_img_api.js";
			break;
		case 104:// 频道-孕期怎么防
			uri = "http://3g.healthnews.example/zxapp/baby/focus_img_api.js";
			break;
		case 105:// 频道-家人怎么护
			uri = "http://3g.healthnews.example/zxapp/care/focus_img_api.js";
			break;
		case 106:// 频道-今日怎么养
			uri = "http://3g.healthnews.example/zxapp/fitness/focus_img_api.js";
			break;
		case 107:// 频道-女人我怕谁
			uri = "http://3g.healthnews.example/zxapp/woman/focus_img_api.js";
			break;
		case 108:// 频道-买药不吃亏
			uri = "http://3g.healthnews.example/zxapp/yaopin/focus_img_api.js";
			break;
		case 109:
			uri = "http://3g.healthnews.example/zxapp/zl/focus_img_api.js";
			break;
		case 110:
			uri = "http://3g.healthnews.example/zxapp/jb/focus_img_api.js";
			break;
		case 111://频道-肿瘤
			uri = "http://3g.healthnews.example/zxapp/zhongliu/focus_img_api.js";
			break;
		case 112://频道-妇科
			uri = "http://3g.healthnews.example/zxapp/fk/focus_img_api.js";
			break;
		case 113://频道-皮肤病
			uri = "http://3g.healthnews.example/zxapp/pf/focus_img_api.js";
			break;
		case 114://频道-骨科
			uri = "http://3g.healthnews.example/zxapp/gk/focus_img_api.js";
			break;
		case 115://频道-糖尿病
			uri = "http://3g.healthnews.example/zxapp/tnb/focus_img_api.js";
			break;
		case 116:
			uri = "http://3g.healthnews.example/zxapp/cm/focus_img_api.js";
			break;
		case 117:
			uri = "http://3g.healthnews.example/zxapp/byby/focus_img_api.js";
			break;
		case 118://频道-心血管病
			uri = "http://3g.healthnews.example/zxapp/xue/focus_img_api.js";
			break;
		case 119:
			uri = "http://3g.healthnews.example/zxapp/ybh/focus_img_api.js";
			break;
		case 120://频道-美容减肥
			uri = "http://3g.healthnews.example/zxapp/face/focus_img_api.js";
			break;
		case 121:
			uri = "http://3g.healthnews.example/zxapp/sex/focus_img_api.js";
			break;
		case 122://频道-心理健康
			uri = "http://3g.healthnews.example/zxapp/xl/focus_img_api.js";
			break;
		// Entries 201–222 end without ".js"; doInBackground's reqtype -1 branch adds ".js" or
		// "_<page>.js" to whatever URL this method returns.
		case 201:
			uri = "http://3g.healthnews.example/zxapp//focus_article_api";
			break;
		case 202:
			uri = "http://3g.healthnews.example/zxapp/news/focus_article_api";
			break;
		case 203:// 要点-你吃对了吗
			uri = "http://3g.healthnews.example/zxapp/food/focus_article_api";
			break;
		case 204:// 要点-孕期怎么防
			uri = "http://3g.healthnews.example/zxapp/baby/focus_article_api";
			break;
		case 205:// 要点-家人怎么护
			uri = "http://3g.healthnews.example/zxapp/care/focus_article_api";
			break;
		case 206:// 要点-今日怎么养
			uri = "http://3g.healthnews.example/zxapp/fitness/focus_article_api";
			break;
		case 207:// 要点-女人我怕谁
			uri = "http://3g.healthnews.example/zxapp/woman/focus_article_api";
			break;
		case 208:// 要点-买药不吃亏
			uri = "http://3g.healthnews.example/zxapp/yaopin/focus_article_api";
			break;
		case 209:
			uri = "http://3g.healthnews.example/zxapp/zl/focus_article_api";
			break;
		case 210:
			uri = "http://3g.healthnews.example/zxapp/jb/focus_article_api";
			break;
		case 211://要点-肿瘤
			uri = "http://3g.healthnews.example/zxapp/zhongliu/focus_article_api";
			break;
		case 212://要点-妇科
			uri = "http://3g.healthnews.example/zxapp/fk/focus_article_api";
			break;
		case 213://要点-皮肤病
			uri = "http://3g.healthnews.example/zxapp/pf/focus_article_api";
			break;
		case 214://要点-骨科
			uri = "http://3g.healthnews.example/zxapp/gk/focus_article_api";
			break;
		case 215://要点-糖尿病
			uri = "http://3g.healthnews.example/zxapp/tnb/focus_article_api";
			break;
		case 216:
			uri = "http://3g.healthnews.example/zxapp/cm/focus_article_api";
			break;
		case 217:
			uri = "http://3g.healthnews.example/zxapp/byby/focus_article_api";
			break;
		case 218://要点-心血管病
			uri = "http://3g.healthnews.example/zxapp/xue/focus_article_api";
			break;
		case 219:
			uri = "http://3g.healthnews.example/zxapp/ybh/focus_article_api";
			break;
		case 220://要点-美容减肥
			uri = "http://3g.healthnews.example/zxapp/face/focus_article_api";
			break;
		case 221:
			uri = "http://3g.healthnews.example/zxapp/sex/focus_article_api";
			break;
		case 222://要点-心理健康
			uri = "http://3g.healthnews.example/zxapp/xl/focus_article_api";
			break;
		// The openapi entries (2, 3, 32, 223, 1113) are dynamic endpoints; which sending method
		// applies to them depends on the caller's reqtype.
		case 223:// 疾病文章列表
			uri = "http://openapi.db.healthnews.example/disease/getdiseasearticlelist";
			break;
		case 1113:// 热门疾病
			uri = "http://openapi.db.healthnews.example/disease/gethotdiseaselist";
			break;
		// Returns the same URL as index 110, but getBean handles 1211 without caching and without
		// a channel tag.
		case 1211:// 频道-疾病
			uri = "http://3g.healthnews.example/zxapp/jb/focus_img_api.js";
			break;
		case 1222:// 版本更新
			uri = "http://m.healthnews.example/update/app/healthnews_android/update.json";
			break;
		// Indexes such as INDEX_EXAMPLE fall through here. URL_EXAMPLE is never returned by this
		// method.
		default:
			break;
		}
		// The caller may still append a suffix to this value, so keep it free of query strings
		// when adding indexes meant for the reqtype -1 path.
		return uri;
	}
}
