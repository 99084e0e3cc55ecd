/*
 * Parses a status/results response into HotDieaseBean entries, one per element of
 * results.diseaseList, kept in array order. Callers read the result through getmList after
 * setJson.
 */
package com.lansavo.newsapp.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotDieaseList extends BaseBean{

	private static final long serialVersionUID = 8521419346094566448L;

	private HotDieaseBean mbean;
	 

	private List<HotDieaseBean> mList;

	public List<HotDieaseBean> getmList() {
		return mList;
	}

	public void setmList(List<HotDieaseBean> mList) {
		this.mList = mList;
	}
	
	

	/**
	 * Overwrites code with the response status before branching on it, so code reflects the latest
	 * parse even when no entries are produced.
	 */
	public void setJson(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		code = jsonObject.optString("status");
		// Each call starts from a fresh list, dropping any entries from an earlier parse. The
		// "Err" branch and a response with no results both leave it empty rather than null.
		mList = new ArrayList<HotDieaseBean>();
		if (code.equals("Err")) {
			setmList(mList);
		} else {
			if (!jsonObject.optString("results").equals("")) {

				JSONObject resultsObject = jsonObject.optJSONObject("results");
				

				mStrList = new ArrayList<String>();
				
				JSONArray arrays = resultsObject.optJSONArray("diseaseList");
				
				for (int i = 0; i < arrays.length(); i++) {

					mbean = new HotDieaseBean();
					// Each element is read with optString per key, so a missing key becomes "" on
					// the bean.
					JSONObject diseaseObject = arrays.optJSONObject(i);
					mbean.set_id(diseaseObject.optString("_id"));
					mbean.setAliasCN(diseaseObject.optString("AliasCN"));
					mbean.setFirstLetter(diseaseObject.optString("FirstLetter"));
					mbean.setNameCN(diseaseObject.optString("NameCN"));
					mbean.setSummarize(diseaseObject.optString("Summarize"));
					mbean.setWapLink(diseaseObject.optString("WapLink"));
					mList.add(mbean);
				}
				setmList(mList);

			}
		}

	}
	private List<String> mStrList;

}
