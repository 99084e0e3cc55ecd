/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, on support-v4's FragmentActivity:
 * the activity's content view is a SlidingMenu, whose content frame holds the layout given to
 * setContentView and whose menus hold the behind and secondary layouts.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.getContent().removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, slidingMenu.getContent(), true);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(LayoutInflater.from(this).inflate(layoutResID, null));
	}
}
