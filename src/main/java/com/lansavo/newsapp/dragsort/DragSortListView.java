/*
 * Lets a row be dragged by its drag_handle. A press on a visible handle is intercepted and the row
 * is dimmed, and from then on the list keeps every event of the gesture. When the finger lifts,
 * the row under it becomes the target, and the adapter, which must be a
 * SimpleDragSortCursorAdapter, moves the row there.
 */
package com.lansavo.newsapp.dragsort;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lansavo.newsapp.R;

/**
 * A list whose rows are dragged by their drag_handle and dropped at another place. Its adapter is
 * a SimpleDragSortCursorAdapter.
 */
public class DragSortListView extends ListView {
	/**
	 * dragFrom stays INVALID_POSITION except during a drag, and onTouchEvent uses it to tell a
	 * drag from normal scrolling.
	 */
	private int dragFrom = INVALID_POSITION;
	private View dragged;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// getChildAt counts only visible children, so the adapter position is offset by the
			// first visible one.
			View row = position == INVALID_POSITION ? null
					: getChildAt(position - getFirstVisiblePosition());
			View handle = row == null ? null : row.findViewById(R.id.drag_handle);
			if (handle != null && handle.getVisibility() == VISIBLE && onHandle(handle, ev)) {
				dragFrom = position;
				dragged = row;
				dragged.setAlpha(0.5f);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean onHandle(View handle, MotionEvent ev) {
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		// getDrawingRect gives the handle's own coordinates, and this maps them into the list's,
		// where the event's x and y lie.
		offsetDescendantRectToMyCoords(handle, rect);
		return rect.contains((int) ev.getX(), (int) ev.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to == INVALID_POSITION) {
				// If the finger lifts outside any row, a point above the list drops at the top,
				// and anywhere else drops at the last row.
				to = ev.getY() < 0 ? 0 : getCount() - 1;
			}
			dragged.setAlpha(1f);
			// A cancel only restores the alpha, and a drop on the row's own place does nothing.
			if (ev.getAction() == MotionEvent.ACTION_UP && to != dragFrom) {
				((SimpleDragSortCursorAdapter) getAdapter()).drop(dragFrom, to);
			}
			dragFrom = INVALID_POSITION;
		}
		return true;
	}

	public void removeItem(int position) {
		((SimpleDragSortCursorAdapter) getAdapter()).remove(position);
	}
}
