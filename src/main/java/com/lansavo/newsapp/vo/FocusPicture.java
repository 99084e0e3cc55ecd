/*
 * Parses a top-level JSON array of carousel images into ZXImage objects, each filled by
 * ZXImage.setJson from one array element. Errors are logged, not thrown.
 */
package com.lansavo.newsapp.vo;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 轮播
 */
public class FocusPicture extends BaseBean
{

	/**
	 * Stays null when the array is empty or the text is not a JSON array. If an element fails, the
	 * loop stops and keeps the images read before it.
	 */
	private ArrayList<ZXImage> focusImages = null;
	
	public void setJson(String json)
	{
		try
		{
			JSONArray jsonArray = new JSONArray(json);
			if(jsonArray.length() > 0)
			{
				focusImages = new ArrayList<ZXImage>();
				for(int i = 0;i<jsonArray.length();i++)
				{
					ZXImage zxImage = new ZXImage();
					zxImage.setJson(jsonArray.getJSONObject(i));
					focusImages.add(zxImage);
				}
			}
		}
		catch(Exception e)
		{
			Log.e("FocusPicture","err");
			e.printStackTrace();
		}
	}

	public ArrayList<ZXImage> getFocusImages() {
		return focusImages;
	}

	public void setFocusImages(ArrayList<ZXImage> focusImages) {
		this.focusImages = focusImages;
	}
}
