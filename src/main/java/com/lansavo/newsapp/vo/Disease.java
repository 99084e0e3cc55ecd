/*
 * Parses an article-list response into DiseaseItem objects, each filled by DiseaseItem.setJson
 * from one element of results.articleList. Parse errors are logged and swallowed rather than
 * thrown, so callers must check itemList for null.
 */
package com.lansavo.newsapp.vo;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Disease extends BaseBean {
	private String status;
	private String results;
	private ArrayList<DiseaseItem> itemList;
	
	public void setJson(String json)
	{
		try
		{
			JSONObject rootJson = new JSONObject(json);
			this.status=rootJson.optString("status");
			// Only an exact "Ok" status is parsed. For any other status, or when totalCount is 0
			// or missing, itemList keeps its previous value, which is null on a fresh object.
			if("Ok".equals(this.status))
			{
				JSONObject resultsJson = rootJson.optJSONObject("results");
				int totalCount = resultsJson.optInt("totalCount");
				if(totalCount>0)
				{
					itemList = new ArrayList<DiseaseItem>();
					JSONArray articleListJson = resultsJson.optJSONArray("articleList");
					for(int i=0; i<articleListJson.length();i++)
					{
						DiseaseItem diesItem = new DiseaseItem();
						// A non-object element makes the cast throw. The catch below then ends
						// parsing, leaving itemList with only the items added before it.
						diesItem.setJson((JSONObject)articleListJson.get(i));
						itemList.add(diesItem);
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.e("Disease","err");
			e.printStackTrace();
		}
		
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}

	public ArrayList<DiseaseItem> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<DiseaseItem> itemList) {
		this.itemList = itemList;
	}
}
