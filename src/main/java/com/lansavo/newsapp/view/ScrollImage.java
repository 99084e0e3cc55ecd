package com.lansavo.newsapp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.util.ImageManager;
import com.lansavo.newsapp.vo.ZXImage;

import java.util.List;

/**
 * Focus images that page on by themselves, with the title and the dots of the one shown. The
 * layout gives it an ImageScrollView (myImageScrollView), a TextView and a PageControlView.
 */
public class ScrollImage extends FrameLayout {
	private ImageScrollView imageScrollView;
	private TextView title;
	private PageControlView pageControl;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			imageScrollView.setToScreen(imageScrollView.getCurrentScreen() + 1);
			handler.postDelayed(this, interval);
		}
	};
	private int interval;

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageScrollView = (ImageScrollView) findViewById(R.id.myImageScrollView);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof PageControlView) {
				pageControl = (PageControlView) getChildAt(i);
			} else if (getChildAt(i) instanceof TextView) {
				title = (TextView) getChildAt(i);
			}
		}
	}

	public void setBitmapList(List<ZXImage> list) {
		imageScrollView.removeAllViews();
		for (ZXImage image : list) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageManager.from(getContext()).displayImage(view, image.getThumbimageurl(),
					R.drawable.img_default_big);
			imageScrollView.addView(view);
		}
		pageControl.setCount(list.size());
		pageControl.setPicTitle(title, list);
		imageScrollView.setScrollToScreenCallback(pageControl);
		imageScrollView.setToScreen(0);
	}

	/** Turns to the next image every ms milliseconds. */
	public void start(int ms) {
		interval = ms;
		handler.removeCallbacks(next);
		handler.postDelayed(next, ms);
	}

	/** Paging stops when the view leaves its window. */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	public int getPosition() {
		return imageScrollView.getCurrentScreen();
	}

	public void setClickListener(OnClickListener listener) {
		imageScrollView.setOnClickListener(listener);
	}
}
