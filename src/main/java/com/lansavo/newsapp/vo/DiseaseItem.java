/*
 * Holds one article entry and fills its five string fields from a JSON object in setJson, trimming
 * surrounding whitespace.
 */
package com.lansavo.newsapp.vo;

import org.json.JSONObject;

public class DiseaseItem extends BaseBean{
	
	private String ArticleId;
	private String Title;
	private String ArticleLink;
	private String Summarize;
	private String ThumbImageURL;
	
	/**
	 * optString returns "" for a missing key, so an absent field becomes an empty string and trim
	 * is never called on null. Values passed to the setters below are stored untrimmed.
	 */
	public void setJson(JSONObject json)
	{
		this.ArticleId=json.optString("ArticleId").trim();
		this.Title=json.optString("Title").trim();
		this.ArticleLink=json.optString("ArticleLink").trim();
		this.Summarize=json.optString("Summarize").trim();
		this.ThumbImageURL=json.optString("ThumbImageURL").trim();
	}

	public String getArticleId() {
		return ArticleId;
	}

	public void setArticleId(String articleId) {
		ArticleId = articleId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getArticleLink() {
		return ArticleLink;
	}

	public void setArticleLink(String articleLink) {
		ArticleLink = articleLink;
	}

	public String getSummarize() {
		return Summarize;
	}

	public void setSummarize(String summarize) {
		Summarize = summarize;
	}

	public String getThumbImageURL() {
		return ThumbImageURL;
	}

	public void setThumbImageURL(String thumbImageURL) {
		ThumbImageURL = thumbImageURL;
	}
}
