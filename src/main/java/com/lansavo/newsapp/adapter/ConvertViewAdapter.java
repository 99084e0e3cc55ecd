package com.lansavo.newsapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a list through a ViewBuilderDelegate, reusing row views. The list is kept, not copied, so
 * a change to it shows at the next notifyDataSetChanged.
 */
public class ConvertViewAdapter<E> extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ViewBuilderDelegate<E> delegate;
	private List<E> items = new ArrayList<E>();
	/** The item each row view shows, handed back to releaseView when the view is reused. */
	private final Map<View, E> bound = new WeakHashMap<View, E>();

	public ConvertViewAdapter(LayoutInflater inflater, ViewBuilderDelegate<E> delegate) {
		this.inflater = inflater;
		this.delegate = delegate;
	}

	public void update(List<E> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void clear() {
		items = new ArrayList<E>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public E getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		E item = items.get(position);
		View view = convertView;
		if (view == null) {
			view = delegate.newView(inflater, item);
		} else {
			delegate.releaseView(view, bound.get(view));
		}
		bound.put(view, item);
		delegate.bindView(view, position, item);
		return view;
	}
}
