package com.lansavo.newsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Shows one of its child views at a time; a swipe turns to the next or the previous, and a tap is
 * a click of this view.
 */
public class ImageScrollView extends FrameLayout {
	private int currentScreen;
	private ScrollToScreenCallback callback;
	private final GestureDetector detector;

	public interface ScrollToScreenCallback {
		void callback(int currentIndex);
	}

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (getChildCount() == 0 || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				setToScreen(currentScreen + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback callback) {
		this.callback = callback;
	}

	/** Shows page which, counted round: past the last comes the first. */
	public void setToScreen(int which) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		currentScreen = (which % count + count) % count;
		for (int i = 0; i < count; i++) {
			getChildAt(i).setVisibility(i == currentScreen ? VISIBLE : GONE);
		}
		if (callback != null) {
			callback.callback(currentScreen);
		}
	}

	public int getCurrentScreen() {
		return currentScreen;
	}
}
