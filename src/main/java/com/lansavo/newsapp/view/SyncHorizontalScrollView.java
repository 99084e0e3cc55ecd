package com.lansavo.newsapp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * A tab strip whose left and right arrows show while there is more of it to that side.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View content;
	private ImageView leftArrow, rightArrow;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View content, ImageView leftArrow, ImageView rightArrow,
			Activity activity) {
		this.content = content;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (content == null) {
			return;
		}
		leftArrow.setVisibility(l > 0 ? VISIBLE : GONE);
		rightArrow.setVisibility(l + getWidth() < content.getWidth() ? VISIBLE : GONE);
	}
}
