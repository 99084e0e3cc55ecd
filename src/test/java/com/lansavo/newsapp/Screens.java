package com.lansavo.newsapp;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds views on a screen as a person would, by what they show.
 */
public final class Screens {

	/** The TextView showing exactly this text, or null. */
	public static TextView text(View root, String text) {
		for (View view : all(root)) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				return (TextView) view;
			}
		}
		return null;
	}

	/** The nearest view of that type holding the view. */
	public static <T> T parent(View view, Class<T> type) {
		for (Object p = view.getParent(); p != null; p = ((View) p).getParent()) {
			if (type.isInstance(p)) {
				return type.cast(p);
			}
			if (!(p instanceof View)) {
				break;
			}
		}
		return null;
	}

	/** Pulls a list down from that height, as a finger would to refresh it. */
	public static void pull(View list, float from) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, from + 190, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, from + 390, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, from + 390, 0));
	}

	public static List<View> all(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) views.get(i);
				for (int k = 0; k < group.getChildCount(); k++) {
					views.add(group.getChildAt(k));
				}
			}
		}
		return views;
	}
}
