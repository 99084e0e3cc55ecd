/*
 * Empty FragmentActivity that only calls the superclass onCreate and sets no layout.
 */
package com.lansavo.newsapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class TestActivity extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
