/*
 * Shows a three-page swipeable guide built entirely in code, with one coloured page per entry of
 * PAGES, made on demand by the pager's adapter. Only the last page has a button, and it finishes
 * the screen. finish is overridden to store first_login as "no" before the screen closes.
 */
package com.lansavo.newsapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavo.newsapp.util.APPDataPrefrences;

/**
 * The guide shown at the first launch, and from My (extra fromMine): a few pages, the last of
 * which ends it. Once it ends, first_login is "no" and the start no longer opens it.
 */
public class GuideViewActivity extends Activity {
	/**
	 * PAGES and COLORS are read at the same index, so they must keep the same length, and
	 * PAGES.length sets the page count.
	 */
	private static final String[] PAGES = { "健康资讯，每日精选", "疾病百科，随手可查", "收藏分享，一键完成" };
	private static final int[] COLORS = { 0xFF8E1B1B, 0xFF1565C0, 0xFF2E7D32 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		// The pager is made in code rather than inflated, so it is given an id here, which lets
		// the framework save and restore its state.
		pager.setId(View.generateViewId());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so comparing identities
				// is enough here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = page(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages that leave the pager's offscreen range are removed, and page() builds them
				// again when they are swiped back into view.
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}

	private View page(int position) {
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		page.setBackgroundColor(COLORS[position]);
		TextView text = new TextView(this);
		text.setText(PAGES[position]);
		text.setTextColor(Color.WHITE);
		text.setTextSize(24);
		page.addView(text);
		// With three entries, only index 2 gets the start button.
		if (position == PAGES.length - 1) {
			Button start = new Button(this);
			start.setText("立即体验");
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			page.addView(start);
		}
		return page;
	}

	@Override
	public void finish() {
		// The flag is written before super.finish, and putStrValue commits it synchronously.
		new APPDataPrefrences(this).putStrValue("first_login", "no");
		super.finish();
	}
}
