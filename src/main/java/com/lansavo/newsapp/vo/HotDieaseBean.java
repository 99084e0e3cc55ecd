/*
 * Serializable holder for one entry of a diseaseList response, with six public string fields and
 * plain accessors. HotDieaseList.setJson fills each field from the JSON key of the same name.
 */
package com.lansavo.newsapp.vo;

import java.io.Serializable;

public class HotDieaseBean implements Serializable {

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getNameCN() {
		return NameCN;
	}

	public void setNameCN(String nameCN) {
		NameCN = nameCN;
	}

	public String getAliasCN() {
		return AliasCN;
	}

	public void setAliasCN(String aliasCN) {
		AliasCN = aliasCN;
	}

	public String getSummarize() {
		return Summarize;
	}

	public void setSummarize(String summarize) {
		Summarize = summarize;
	}

	public String getWapLink() {
		return WapLink;
	}

	public void setWapLink(String wapLink) {
		WapLink = wapLink;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}

	/**
	 * Read from the "_id" key. An entry without that key gets "" because the value is read with
	 * optString.
	 */
	public String _id;

	public String NameCN;
	public String AliasCN;
	public String Summarize;
	public String WapLink;
	public String FirstLetter;
	private static final long serialVersionUID = -4952247736254936787L;

}
