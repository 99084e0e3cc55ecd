/*
 * Holds one article's fields as strings, filled from a JSON object by setJson or one at a time
 * through the setters. Being Serializable, it can be passed as an Intent extra, and the tests read
 * a SubjectBean back that way with getSerializableExtra.
 */
package com.lansavo.newsapp.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A focus image or an article of a channel; also a collected article (SQLiteHelper).
 */
public class ZXImage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * setJson leaves id and mtitle untouched, so they change only through their setters.
	 */
	private String id;
	private String mtitle;
	private String title;
	private String description;
	private String link;
	private String thumbimageurl;
	private String aid;

	/**
	 * Missing keys become empty strings.
	 */
	public void setJson(JSONObject json) {
		// The key is "Aid" with a capital A, the spelling NewsServer's data and the tests use; a
		// key spelled another way leaves aid as an empty string.
		aid = json.optString("Aid");
		title = json.optString("title");
		description = json.optString("description");
		link = json.optString("link");
		thumbimageurl = json.optString("thumbimageurl");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMtitle(String mtitle) {
		this.mtitle = mtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getThumbimageurl() {
		return thumbimageurl;
	}

	public void setThumbimageurl(String thumbimageurl) {
		this.thumbimageurl = thumbimageurl;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}
}
