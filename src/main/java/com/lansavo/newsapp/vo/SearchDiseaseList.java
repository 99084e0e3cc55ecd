/*
 * Parses a search response into SearchDiseaseBean entries in the constructor, storing the status
 * in code and totalCount in count. It accepts diseaseList either as an array under results or as a
 * single object at the top level.
 */
package com.lansavo.newsapp.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDiseaseList extends BaseBean {

	private static final long serialVersionUID = 1566847285693964730L;
	private ArrayList<SearchDiseaseBean> myDieaseList;

	/**
	 * Leaves the list null; only the JSON constructor builds it.
	 */
	public SearchDiseaseList(){
		
	}

	public SearchDiseaseList(JSONObject json) throws JSONException {
		code = json.optString("status");
		JSONObject jsonResult = json.optJSONObject("results");
		// A missing or non-object results is replaced by an empty object, so count becomes 0 and
		// the array lookup below returns null instead of throwing.
		if(jsonResult == null) jsonResult = new JSONObject();
		count = jsonResult.optInt("totalCount");
		
		JSONArray arrayResults = jsonResult.optJSONArray("diseaseList");
		
		myDieaseList = new ArrayList<SearchDiseaseBean>();
		SearchDiseaseBean disease;
		if(arrayResults != null){
			int resultsLength = arrayResults.length();
			for(int i = 0; i < resultsLength; i++){
				JSONObject item = arrayResults.optJSONObject(i);
				// Non-object elements are skipped, so the list can be shorter than the array. For
				// example, [{…}, 5, {…}] yields two entries.
				if(item != null)
				{
					myDieaseList.add(new SearchDiseaseBean(item));
				}
			}
		}
		else
		{
			// Used when results holds no diseaseList array, giving at most one entry.
			JSONObject item = json.optJSONObject("diseaseList");
			if(item != null){
				disease = new SearchDiseaseBean(item);
				myDieaseList.add(disease);
			}
		}
	}

	public ArrayList<SearchDiseaseBean> getDieasesList() {
		return myDieaseList;
	}

	public void setDieasesList(ArrayList<SearchDiseaseBean> dieasesList) {
		this.myDieaseList = dieasesList;
	}

}
