/*
 * Builds one channel's page as an XListView. For a channel found in zxArr the header is a
 * focus-image pager; for any other name it is a disease summary looked up in DBHelper. Cached JSON
 * shows at once, then load asks the network. Each reply reaches show through a PageHandler, and
 * show routes it by its isChannel kind (1 images, 2 articles, 4 disease articles). Pull-to-refresh
 * reloads page 0, and load-more asks for page + 1, where page counts the pages appended so far.
 */
package com.lansavo.newsapp.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.adapter.ZXListViewAdapter;
import com.lansavo.newsapp.adapter.ZXViewHeadPagerAdpter;
import com.lansavo.newsapp.information.ContentWapActivity;
import com.lansavo.newsapp.information.LookWapActivity;
import com.lansavo.newsapp.util.DBHelper;
import com.lansavo.newsapp.util.DisplayUtil;
import com.lansavo.newsapp.util.NetTask;
import com.lansavo.newsapp.view.ChildViewPager;
import com.lansavo.newsapp.view.PublicUtils;
import com.lansavo.newsapp.view.XListView;
import com.lansavo.newsapp.vo.BaseBean;
import com.lansavo.newsapp.vo.Disease;
import com.lansavo.newsapp.vo.DiseaseItem;
import com.lansavo.newsapp.vo.FocusPicture;
import com.lansavo.newsapp.vo.HotDieaseBean;
import com.lansavo.newsapp.vo.NewsCache;
import com.lansavo.newsapp.vo.ZXImage;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The page of one channel (argument "arg"): focus images over its articles, or, for a disease
 * channel, the disease's summary over its articles. The cache shows first, then the network.
 */
public class ZXViewPagerItem extends Fragment implements XListView.IXListViewListener {
	/**
	 * Only disease requests send a pagesize.
	 */
	private static final String PAGE_SIZE = "20";

	private String channel;
	/** The channel's place in zxArr, or -1 for a disease channel. */
	private int position;
	private HotDieaseBean disease;
	private XListView listView;
	private ChildViewPager headPager;
	private ArrayList<ZXImage> focusImages;
	/**
	 * These lists go to the adapter once and are changed in place, so notifyDataSetChanged alone
	 * redraws them.
	 */
	private final ArrayList<ZXImage> articles = new ArrayList<ZXImage>();
	private final ArrayList<DiseaseItem> diseaseArticles = new ArrayList<DiseaseItem>();
	private ZXListViewAdapter adapter;
	private int page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		channel = getArguments().getString("arg");
		// indexOf gives -1 for a name not in zxArr, and -1 marks a disease channel throughout.
		position = Arrays.asList(getResources().getStringArray(R.array.zxArr)).indexOf(channel);
		listView = new XListView(getActivity(), null);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());
		NewsCache cache = DBHelper.getInstance(getActivity()).queryFocusImage(channel);
		if (position >= 0) {
			addHeadPager();
			adapter = new ZXListViewAdapter(getActivity(), articles, 2, channel);
			listView.setAdapter(adapter);
			// queryFocusImage sets each flag to the kind's own value (1, 2 or 4), and a kind never
			// cached stays 0, so nothing shows for it.
			if (cache.getIsImage() == 1) {
				// Cached content is shown as a refresh (isLoadMore false), so it replaces whatever
				// the lists hold.
				show(cachedBean(new FocusPicture(), cache.getImageJson(), 1), false);
			}
			if (cache.getIsTxt() == 2) {
				show(cachedBean(new FocusPicture(), cache.getTxtJson(), 2), false);
			}
		} else {
			// This is null when the disease was never stored. The summary then stays empty, and
			// load sends no request.
			disease = DBHelper.getInstance(getActivity()).queryDisease(channel);
			addSummary();
			adapter = new ZXListViewAdapter(getActivity(), diseaseArticles, channel, 4, 0);
			listView.setAdapter(adapter);
			if (cache.getIsDiseaseTxt() == 4) {
				show(cachedBean(new Disease(), cache.getTxtJson(), 4), false);
			}
		}
		// The request goes after the cache is shown, so its reply replaces the cached page.
		load(false);
		return listView;
	}

	/**
	 * Fills the bean from stored JSON and tags it with the kind, so show handles it exactly like a
	 * network reply.
	 */
	private BaseBean cachedBean(BaseBean bean, String json, int isChannel) {
		if (bean instanceof Disease) {
			((Disease) bean).setJson(json);
		} else {
			((FocusPicture) bean).setJson(json);
		}
		bean.setIsChannel(isChannel);
		return bean;
	}

	private void addHeadPager() {
		headPager = new ChildViewPager(getActivity());
		headPager.setId(R.id.zx_head_pager);
		headPager.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(160, getActivity())));
		// The header starts with an empty adapter, and show replaces it when images arrive.
		headPager.setAdapter(new ZXViewHeadPagerAdpter(getChildFragmentManager(),
				new ArrayList<ZXImage>()));
		headPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch(int postion) {
				// Taps made before any images load, or past their count, are ignored.
				if (focusImages != null && postion < focusImages.size()) {
					Intent intent = new Intent(getActivity(), ContentWapActivity.class);
					intent.putExtra("txtdata", focusImages.get(postion));
					intent.putExtra("title", channel);
					intent.putExtra("isdisease", 2);
					startActivity(intent);
				}
			}
		});
		listView.addHeaderView(headPager);
	}

	private void addSummary() {
		TextView summary = new TextView(getActivity());
		int padding = DisplayUtil.dip2px(12, getActivity());
		summary.setPadding(padding, padding, padding, padding);
		if (disease != null) {
			summary.setText(disease.getSummarize());
			summary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), LookWapActivity.class);
					intent.putExtra("title", channel);
					intent.putExtra("diseaurl", disease.getWapLink());
					startActivity(intent);
				}
			});
		}
		listView.addHeaderView(summary);
	}

	/**
	 * Asks for the focus images and page 0 of the articles, or for the next page.
	 */
	private void load(boolean isLoadMore) {
		// A refresh always starts from 0, and a load-more asks for the page after the last one
		// appended.
		int next = isLoadMore ? page + 1 : 0;
		if (position < 0) {
			if (disease != null) {
				// Disease pages count from 1. For example, with page at 1, a load-more gives next
				// 2 and asks for pageindex 3.
				request(isLoadMore, "index", "223", "reqtype", "1", "diseaseid", disease.get_id(),
						"pageindex", String.valueOf(next + 1), "pagesize", PAGE_SIZE);
			}
			return;
		}
		if (!isLoadMore) {
			// Focus images are requested only on a refresh. For position 2 the image index is 103,
			// and the article request below uses 203.
			request(false, "index", String.valueOf(101 + position), "reqtype", "1");
		}
		request(isLoadMore, "index", String.valueOf(201 + position), "reqtype", "-1",
				"txtpageindex", String.valueOf(next));
	}

	private void request(boolean isLoadMore, String... keysAndValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The arguments alternate key and value, so their count must be even.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// Each request gets its own handler that carries isLoadMore, so replies to a refresh and
		// to a load-more are told apart.
		new NetTask(getActivity(), new PageHandler(isLoadMore)).go(params, channel, isLoadMore);
	}

	private class PageHandler extends Handler {
		private final boolean isLoadMore;

		PageHandler(boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
		}

		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped, because
			// getString and the toasts need that activity.
			if (getActivity() == null) {
				return;
			}
			// Both indicators stop on every reply, including the image reply of a refresh.
			listView.stopRefresh();
			listView.stopLoadMore();
			switch (msg.what) {
			case NetTask.WHAT_SUCCESS:
				show((BaseBean) msg.obj, isLoadMore);
				break;
			case NetTask.WHAT_NONET:
				PublicUtils.popToast(getActivity(), getString(R.string.no_connect));
				break;
			case NetTask.WHAT_FAIL:
				PublicUtils.popToast(getActivity(), getString(R.string.fail_connect));
				break;
			case NetTask.WHAT_OUTTIME:
				PublicUtils.popToast(getActivity(), getString(R.string.out_connect));
				break;
			}
		}
	}

	/**
	 * Shows a reply or a cached page: images in the head pager, articles in the list, a load-more
	 * page after the rest.
	 */
	private void show(BaseBean bean, boolean isLoadMore) {
		// Images replace the header adapter outright and are never appended.
		if (bean.getIsChannel() == 1) {
			focusImages = ((FocusPicture) bean).getFocusImages();
			headPager.setAdapter(new ZXViewHeadPagerAdpter(getChildFragmentManager(), focusImages));
		} else if (bean.getIsChannel() == 2) {
			append(articles, ((FocusPicture) bean).getFocusImages(), isLoadMore);
		} else if (bean.getIsChannel() == 4) {
			append(diseaseArticles, ((Disease) bean).getItemList(), isLoadMore);
		}
	}

	private <T> void append(List<T> shown, List<T> found, boolean isLoadMore) {
		// A refresh clears the list and resets page to 0. A load-more counts a page whenever the
		// reply's list is not null, even if it is empty.
		if (!isLoadMore) {
			shown.clear();
			page = 0;
		} else if (found != null) {
			page++;
		}
		if (found != null) {
			shown.addAll(found);
		}
		adapter.notifyDataSetChanged();
		listView.setRefreshTime(getTime());
	}

	@Override
	public void onRefresh() {
		load(false);
	}

	@Override
	public void onLoadMore() {
		load(true);
	}

	/**
	 * The time is formatted as month-day hour:minute, the label XListView shows for the last
	 * refresh.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Timestamp(System.currentTimeMillis()));
	}
}
