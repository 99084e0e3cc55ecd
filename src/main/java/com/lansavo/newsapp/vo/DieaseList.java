/*
 * Parses a disease-list response into instances of this same class, so one object acts as the
 * container and its mList entries act as rows. mList starts with a header bean that carries only
 * the first-letter list, followed by one bean per disease. mNamesList holds only the disease
 * names, which puts them one position behind mList. Each setJson call rebuilds both lists.
 */
package com.lansavo.newsapp.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DieaseList extends BaseBean implements Serializable {

	private static final long serialVersionUID = 2363254920433229742L;

	/**
	 * Scratch reference reused while parsing. After setJson it points at the last bean added to
	 * mList.
	 */
	public DieaseList mbean;
	public List<DieaseList> mList;
	private List<String> mNamesList;
	/**
	 * Letters read from firstLetterList. setJson assigns the same list object both to this
	 * container and to the header bean at mList index 0.
	 */
	public List<String> strlist;

	public List<String> getStrlist() {
		return strlist;
	}

	public void setStrlist(List<String> strlist) {
		this.strlist = strlist;
	}

	public List<DieaseList> getmList() {
		return mList;
	}

	public void setmList(List<DieaseList> mList) {
		this.mList = mList;
	}

	public List<String> getmNamesList() {
		return mNamesList;
	}

	public void setmNamesList(List<String> mNamesList) {
		this.mNamesList = mNamesList;
	}

	

	/**
	 * Builds the header bean first and then the disease beans, in array order. Every per-entry
	 * string is read with optString, so a missing key becomes "".
	 */
	public void setJson(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		code = jsonObject.optString("status");
		mList = new ArrayList<DieaseList>();
		mNamesList = new ArrayList<String>();
		// For "Err", both lists stay empty but non-null, and strlist is left unchanged.
		if (code.equals("Err")) {
			setmList(mList);
		} else {
			if (!jsonObject.optString("results").equals("")) {

				JSONObject resultsObject = jsonObject.optJSONObject("results");
				
				JSONArray arrays = resultsObject.optJSONArray("diseaseList");
				JSONArray firstLetterarrays = resultsObject.optJSONArray("firstLetterList");
				
				strlist = new ArrayList<String>();
				// The header is added before any disease. Whenever results is present, mList index
				// 0 is therefore this letters-only entry, never a disease.
				mbean = new DieaseList();
				for(int k=0;k<firstLetterarrays.length();k++){
					strlist.add(firstLetterarrays.optString(k));
				}
				mbean.setStrlist(strlist);
				mList.add(mbean);
				
				for (int i = 0; i < arrays.length(); i++) {

					mbean = new DieaseList();
					JSONObject diseaseObject = arrays.optJSONObject(i);
					mbean.set_id(diseaseObject.optString("_id"));
					mbean.setNameCN(diseaseObject.optString("NameCN"));
					mbean.setAliasCN(diseaseObject.optString("AliasCN"));
					mbean.setSummarize(diseaseObject.optString("Summarize"));
					mbean.setWapLink(diseaseObject.optString("WapLink"));
					mbean.setFirstLetter(diseaseObject.optString("FirstLetter"));
					// Because of the header, mNamesList index i matches mList index i+1. For
					// example, two diseases give an mList of size 3 and an mNamesList of size 2.
					mNamesList.add(mbean.getNameCN());
					mList.add(mbean);
					
				}
				setmList(mList);
				setmNamesList(mNamesList);
			}
		}

	}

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
	 * Per-entry fields, set only on the disease beans created in setJson. The container and the
	 * header bean keep them null.
	 */
	public String _id;
	public String NameCN;
	public String AliasCN;
	public String Summarize;
	public String WapLink;
	public String FirstLetter;
	
}
