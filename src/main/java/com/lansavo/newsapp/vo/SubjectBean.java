package com.lansavo.newsapp.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One article of a subject group. Missing keys become empty strings.
 */
public class SubjectBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String aid;
	private final String title;
	private final String description;
	private final String link;
	private final String thumbimageurl;

	public SubjectBean(JSONObject json) {
		aid = json.optString("Aid");
		title = json.optString("title");
		description = json.optString("description");
		link = json.optString("link");
		thumbimageurl = json.optString("thumbimageurl");
	}

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public String getThumbimageurl() {
		return thumbimageurl;
	}
}
