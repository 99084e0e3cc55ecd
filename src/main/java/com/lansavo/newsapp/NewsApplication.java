package com.lansavo.newsapp;

import android.app.Application;
import android.content.Intent;

import com.lansavo.newsapp.service.AdvertisementService;
import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.util.Constant;
import com.lansavo.newsapp.util.StringUtil;

import java.util.Arrays;

/**
 * The start: the channel tabs saved as titleGroup ("A,B,"), or the first five channels, and the
 * icons of the channels; then the ad is fetched.
 */
public class NewsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		String[] channels = getResources().getStringArray(R.array.zxArr);
		Constant.TITLE_ICON.clear();
		for (String channel : channels) {
			Constant.TITLE_ICON.put(channel, R.drawable.logo);
		}
		Constant.nowTabLists.clear();
		String saved = new APPDataPrefrences(this).getStrValue("titleGroup", "");
		for (String title : saved.split(",")) {
			if (!StringUtil.isEmpty(title)) {
				Constant.nowTabLists.add(title);
			}
		}
		if (Constant.nowTabLists.isEmpty()) {
			Constant.nowTabLists.addAll(Arrays.asList(channels).subList(0, 5));
		}
		startService(new Intent(this, AdvertisementService.class));
	}
}
