/*
 * Drives the tab editor CursorDSLV: a drag on a row's handle moves the row, edit mode removes a
 * row, and tapping a name opens its preview. The return button writes the order to
 * Constant.nowTabLists and sets RESULT_OK. 精选 is not in the list and is written first in both
 * tests.
 */
package com.lansavo.newsapp.dragsort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.util.Constant;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CursorDSLVTest {
	private ActivityController<CursorDSLV> opened;
	private CursorDSLV editor;
	private DragSortListView list;

	@Before
	public void open() {
		// These flags are static and outlive a single test, so each test starts with both cleared.
		Constant.isChange = false;
		Constant.CursorMove = false;
		opened = Robolectric.buildActivity(CursorDSLV.class).setup();
		editor = opened.get();
		list = (DragSortListView) editor.findViewById(android.R.id.list);
		// Idles the looper so the rows are laid out before children are looked up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, Rect at) {
		long now = SystemClock.uptimeMillis();
		// Touches the centre of the rect; a down, a move and an up together make one drag.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.centerX(), at.centerY(), 0));
	}

	/**
	 * Maps a child view's bounds into the list's coordinates, which dispatchTouchEvent on the list
	 * expects.
	 */
	private Rect onList(View view) {
		Rect rect = new Rect();
		view.getDrawingRect(rect);
		list.offsetDescendantRectToMyCoords(view, rect);
		return rect;
	}

	@Test
	public void aDragReordersTheTabsAndBackSavesThemAfterTheFixedFirstOne() {
		// Four rows are listed although five tabs are saved. 资讯 at row 0 is dragged onto row 2,
		// giving 你吃对了吗, 孕期怎么防, 资讯, 家人怎么护 after 精选.
		assertEquals(4, list.getCount());
		touch(MotionEvent.ACTION_DOWN, onList(list.getChildAt(0).findViewById(R.id.drag_handle)));
		touch(MotionEvent.ACTION_MOVE, onList(list.getChildAt(2)));
		touch(MotionEvent.ACTION_UP, onList(list.getChildAt(2)));
		editor.findViewById(R.id.cursor_return).performClick();
		assertEquals(Arrays.asList("精选", "你吃对了吗", "孕期怎么防", "资讯", "家人怎么护"), Constant.nowTabLists);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}

	@Test
	public void editModeRemovesATabThatBackSavesAndANameOpensItsPreview() {
		editor.findViewById(R.id.cursor_edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Removing row 0 drops 资讯, so row 1 now holds 孕期怎么防. A full stop and restart keeps three
		// rows, and the return button saves that order.
		list.getChildAt(0).findViewById(R.id.click_remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(1).findViewById(R.id.text).performClick();
		assertEquals("孕期怎么防", shadowOf(editor).getNextStartedActivity().getStringExtra("title"));

		opened.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getCount());
		editor.findViewById(R.id.cursor_return).performClick();
		assertEquals(Arrays.asList("精选", "你吃对了吗", "孕期怎么防", "家人怎么护"), Constant.nowTabLists);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}
}
