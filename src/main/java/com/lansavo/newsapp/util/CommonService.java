package com.lansavo.newsapp.util;

public class CommonService {

	/**
	 * The steps a screen takes when it is made: find its views, wire them, start its request.
	 */
	public interface InitService {
		void findView();

		void setListener();

		void onTaskStart();
	}
}
