/*
 * Parses a status/results JSON response into BodyDieaseBean categories plus a parallel list of
 * their names. Each setJson call builds fresh lists, so earlier contents are dropped. Callers read
 * the results through getmList and getmNamesList.
 */
package com.lansavo.newsapp.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyDieaseList extends BaseBean {

	private static final long serialVersionUID = -7588971103068414025L;

	private BodyDieaseBean mbean;
	private List<BodyDieaseBean> mList;
	private List<String> mNamesList;

	public List<BodyDieaseBean> getmList() {
		return mList;
	}

	public void setmList(List<BodyDieaseBean> mList) {
		this.mList = mList;
	}

	public List<String> getmNamesList() {
		return mNamesList;
	}

	public void setmNamesList(List<String> mNamesList) {
		this.mNamesList = mNamesList;
	}

	public void setJson(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);

		code = jsonObject.optString("status");
		mList = new ArrayList<BodyDieaseBean>();
		mNamesList = new ArrayList<String>();
		// A status of "Err" leaves both lists empty rather than null. optString returns "" for a
		// missing status, so a missing status falls to the else branch instead.
		if (code.equals("Err")) {
			setmList(mList);
			setmNamesList(mNamesList);
		} else {
			// optString gives "" when results is missing, so that response also leaves both lists
			// empty.
			if (!jsonObject.optString("results").equals("")) {

				JSONObject resultsObject = jsonObject
						.optJSONObject("results");
				JSONArray arrays = resultsObject
						.optJSONArray("categoryList");

				for (int i = 0; i < arrays.length(); i++) {

					mbean = new BodyDieaseBean();
					JSONObject categoryObject = arrays.optJSONObject(i);
					mbean.setName(categoryObject.optString("Name"));
					mbean.setBodyCode(categoryObject.optString("BodyCode"));
					mbean.setBodyPY(categoryObject.optString("BodyPY"));
					mbean.setHasChild(categoryObject.optBoolean("HasChild"));
					// Names are added in the same order as the beans, so mNamesList index i names
					// mList entry i; two categories give two names in matching positions.
					mNamesList.add(mbean.getName());
					mList.add(mbean);
				}
				setmList(mList);
				setmNamesList(mNamesList);
			}
		}
	}

}
