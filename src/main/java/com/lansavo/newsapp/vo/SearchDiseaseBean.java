/*
 * Builds one disease search entry from a JSON object in its constructor, copying six keys. Several
 * getters and setters use shorter names than the fields: getName reads NameCN, getAlias reads
 * AliasCN and getLink reads WapLink.
 */
package com.lansavo.newsapp.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDiseaseBean extends BaseBean {

	private String Aid;

	private String NameCN;
	private String AliasCN;
	private String WapLink;
	private String FirstLetter;
	private String Summarize;

	/**
	 * Every key is read with optString, so a missing key becomes "" and none of these reads
	 * throws. The "_id" key is stored in Aid.
	 */
	public SearchDiseaseBean(JSONObject json) throws JSONException
	{
		this.Aid = json.optString("_id");
		this.AliasCN=json.optString("AliasCN");
		this.NameCN=json.optString("NameCN");
		this.WapLink=json.optString("WapLink");
		this.FirstLetter = json.optString("FirstLetter");
		this.Summarize=json.optString("Summarize");
	}
	public String getAid() {
		return Aid;
	}
	public void setAid(String aid) {
		Aid = aid;
	}
	public String getName() {
		return NameCN;
	}
	public void setName(String name) {
		this.NameCN = name;
	}
	public String getAlias() {
		return AliasCN;
	}
	public void setAlias(String alias) {
		this.AliasCN = alias;
	}
	public String getLink() {
		return WapLink;
	}
	public void setLink(String link) {
		this.WapLink = link;
	}
	public String getFirstLetter() {
		return FirstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		this.FirstLetter = firstLetter;
	}
	public String getSummarize() {
		return Summarize;
	}
	public void setSummarize(String summarize) {
		this.Summarize = summarize;
	}

}
