/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves: a small working replacement with only the members this project calls. The content and
 * both menus live in one view tree: the content fills the view, and an open menu is laid over it,
 * leaving the behind offset of the content uncovered. A tap on that uncovered content closes the
 * menu, and every close calls the OnClosedListener.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout content, menu, secondaryMenu;
	private final View scrim;
	private int mode;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		scrim = new View(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		scrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		closeViews();
	}

	public FrameLayout getContent() {
		return content;
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondaryMenu, true);
	}

	/**
	 * The mode is stored but never read, so both menus open whatever mode is set, unlike the
	 * library, where the mode picks which sides have a menu.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Touch mode is only stored; this stub reacts to no swipes, so menus open only through calls.
	 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	/**
	 * This setter and the next two draw nothing here, while the library draws an edge shadow
	 * beside each menu.
	 */
	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setSecondaryShadowDrawable(int res) {
	}

	/**
	 * Fade and behind scroll scale are ignored, and menus open and close at once, without the
	 * library's sliding animation.
	 */
	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public void showMenu() {
		open(menu, secondaryMenu);
	}

	public void showSecondaryMenu() {
		open(secondaryMenu, menu);
	}

	public void showContent() {
		if (isMenuShowing()) {
			closeViews();
			if (onClosedListener != null) {
				onClosedListener.onClosed();
			}
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
	}

	private void open(View shown, View hidden) {
		hidden.setVisibility(GONE);
		shown.setVisibility(VISIBLE);
		scrim.setVisibility(VISIBLE);
	}

	private void closeViews() {
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(GONE);
		scrim.setVisibility(GONE);
	}
}
