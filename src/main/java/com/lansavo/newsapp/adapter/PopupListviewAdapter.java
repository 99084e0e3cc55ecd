/*
 * Lists every given letter as a centred row built in code. Letters also found in inList are bold
 * and black, and the others are light grey. Rows are reused and restyled on each call, so a
 * letter's look depends only on whether inList holds it at that moment.
 */
package com.lansavo.newsapp.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavo.newsapp.util.DisplayUtil;

import java.util.List;

/**
 * The letters A to Z in a grid; those in the list (the letters that have diseases) stand out,
 * the others are greyed.
 */
public class PopupListviewAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> inList;
	private final String[] letters;

	/**
	 * The list is kept, not copied, so changes to it show on the next redraw.
	 */
	public PopupListviewAdapter(LayoutInflater inflater, List<String> inList, String[] letters) {
		this.inflater = inflater;
		this.inList = inList;
		this.letters = letters;
	}

	@Override
	public int getCount() {
		return letters.length;
	}

	@Override
	public String getItem(int position) {
		return letters[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// A row is built only when there is none to reuse. It is 44 dip tall, which dip2px turns
		// into 88 px at density 2.0.
		if (view == null) {
			view = new TextView(inflater.getContext());
			view.setGravity(Gravity.CENTER);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DisplayUtil.dip2px(44, inflater.getContext())));
		}
		// contains compares with equals, so a letter must match its entry in inList exactly,
		// including case.
		boolean has = inList.contains(letters[position]);
		view.setText(letters[position]);
		view.setTextColor(has ? Color.BLACK : Color.LTGRAY);
		view.setTypeface(has ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		return view;
	}
}
