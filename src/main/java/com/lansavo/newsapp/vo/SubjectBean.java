package com.lansavo.newsapp.vo;

import org.json.JSONObject;

/**
 * One article of a subject group, in the same form as a channel's articles.
 */
public class SubjectBean extends ZXImage {
	private static final long serialVersionUID = 1L;

	public SubjectBean(JSONObject json) {
		setJson(json);
	}
}
