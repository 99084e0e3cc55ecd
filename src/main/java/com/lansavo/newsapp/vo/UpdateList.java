/*
 * Parses JSON text into a fresh UpdateBean of version, title, notice and url, replacing any
 * earlier one; getMbean returns null until setJson has run.
 */
package com.lansavo.newsapp.vo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update notice: the newest version and where to get it.
 */
public class UpdateList extends BaseBean {
	private static final long serialVersionUID = 1L;

	private UpdateBean mbean;

	public static class UpdateBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String version;
		public String title;
		public String notice;
		public String url;
	}

	public void setJson(String json) throws JSONException {
		// Text that is not a JSON object throws here, before mbean is replaced; missing keys later
		// give empty strings.
		JSONObject object = new JSONObject(json);
		mbean = new UpdateBean();
		mbean.version = object.optString("version");
		mbean.title = object.optString("title");
		mbean.notice = object.optString("notice");
		mbean.url = object.optString("url");
	}

	public UpdateBean getMbean() {
		return mbean;
	}
}
