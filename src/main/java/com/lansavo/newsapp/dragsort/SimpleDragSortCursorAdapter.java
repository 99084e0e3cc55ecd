package com.lansavo.newsapp.dragsort;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.lansavo.newsapp.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * A SimpleCursorAdapter whose rows can be moved and removed without touching the cursor: it keeps
 * the cursor position of each row in the order shown, so getItem reads the rows in that order.
 */
public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {
	private final List<Integer> order = new ArrayList<Integer>();

	public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		resetOrder(c);
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		resetOrder(newCursor);
		return super.swapCursor(newCursor);
	}

	private void resetOrder(Cursor cursor) {
		order.clear();
		for (int i = 0; cursor != null && i < cursor.getCount(); i++) {
			order.add(i);
		}
	}

	/** Moves the row at from to the place to, as a drop does. */
	public void drop(int from, int to) {
		order.add(to, order.remove(from));
		Constant.CursorMove = true;
		notifyDataSetChanged();
	}

	public void remove(int position) {
		order.remove(position);
		Constant.CursorMove = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return order.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(order.get(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(order.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(order.get(position), convertView, parent);
	}
}
