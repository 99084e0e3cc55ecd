/*
 * Parses a JSON array of arrays into a two-level list of SubjectBean objects, with one inner list
 * per inner array and one bean per JSON object. Errors are logged, not thrown.
 */
package com.lansavo.newsapp.vo;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题
 */
public class SubjectList extends BaseBean
{
	private static final long serialVersionUID = 6790616460093372476L;
	
	/**
	 * Null until setJson parses a non-empty outer array. A failure partway leaves the lists built
	 * so far.
	 */
	private ArrayList<ArrayList<SubjectBean>> subjectArrayList = null;
	
	public void setJson(String json)
	{
		try
		{
			JSONArray arrFirst = new JSONArray(json);
			if(arrFirst.length() > 0)
			{
				subjectArrayList = new ArrayList<ArrayList<SubjectBean>>();
				int count = arrFirst.length();
				for(int i = 0;i < count;i++)
				{//第一层Json解析
					JSONArray arrSecond = arrFirst.optJSONArray(i);
					// Outer elements that are not arrays are skipped, and so are non-object items
					// inside an inner array. For example, [[{a},{b}], 7, []] gives two lists, of
					// sizes 2 and 0.
					if(arrSecond != null)
					{
						ArrayList<SubjectBean> subjectList = new ArrayList<SubjectBean>();
						for(int y = 0;y < arrSecond.length();y++)
						{//第二层Json解析
							JSONObject item = arrSecond.optJSONObject(y);
							if(item != null)
							{
								subjectList.add(new SubjectBean(item));
							}
						}
						// Added even when empty, so every inner array keeps its own position in
						// the result.
						subjectArrayList.add(subjectList);
					}
				}
				System.out.println(subjectArrayList.size());
			}
		}
		catch(Exception e)
		{
			Log.e("FocusPicture","err");
			e.printStackTrace();
		}
	}

	public ArrayList<ArrayList<SubjectBean>> getSubjectArray() {
		return subjectArrayList;
	}

	public void setSubjectArray(ArrayList<ArrayList<SubjectBean>> subjectList) {
		this.subjectArrayList = subjectList;
	}
}
