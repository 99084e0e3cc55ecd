/*
 * Shows the channels that are not yet in Constant.nowTabLists as a list of rows, and lets the user
 * add one with an animated select icon or open it in PreviewActivity. initNotTake builds the rows
 * from the zxArr string array minus the current tabs. The header button shows the tab count, and
 * the empty state appears once every channel is taken. The search area and the "my channel" views
 * open other screens with request codes 1001 and 1002. onActivityResult rebuilds the list only
 * when Constant.isChange was set, a flag shared with those screens and set here on each add.
 */
package com.lansavo.newsapp.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.activity.DieaseSearch;
import com.lansavo.newsapp.dragsort.CursorDSLV;
import com.lansavo.newsapp.util.Constant;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 一体化的右侧边栏内容
 * 
 */
public class RightFragment extends Fragment implements OnClickListener {

	/**
	 * Root view, kept so the delayed add step can invalidate it after it changes the rows.
	 */
	private View view;

	private LinearLayout allTakeLayout;
	Button btnNowChannel;
	LinearLayout layoutNotCheck;
	/**
	 * Number of rows still visible. Each add lowers it by one, and at zero the list is swapped for
	 * allTakeLayout.
	 */
	int size = 0;
	private RightHideMenu hideMenu;

	/**
	 * Names from zxArr minus current tabs. Adding a channel does not remove it from this list, so
	 * row indices stay aligned with it until initNotTake replaces it.
	 */
	private ArrayList<String> allChannelList;

	private TextView myCannel;
	private LinearLayout myLy;
	private LinearLayout searchLy;
	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.rightlayout, null);
		btnNowChannel = (Button) view.findViewById(R.id.nowChannel);
		layoutNotCheck = (LinearLayout) view.findViewById(R.id.notCheckChannel);
		myCannel = (TextView) view.findViewById(R.id.my_cannel);
		myLy = (LinearLayout) view.findViewById(R.id.my_linearlayout);
		searchLy = (LinearLayout) view.findViewById(R.id.searchLayout);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView1);
		allTakeLayout = (LinearLayout) view.findViewById(R.id.allTakeLayout);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners are attached here because the views are only found in onCreateView, which runs
		// before this callback.
		myCannel.setOnClickListener(this);
		myLy.setOnClickListener(this);
		btnNowChannel.setOnClickListener(this);
		searchLy.setOnClickListener(this);
		initNotTake();

	}

	/**
	 * For example, with 10 names in zxArr and 7 current tabs, the button reads 7 and 3 rows are
	 * built.
	 */
	private void initNotTake() {
		allChannelList = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.zxArr)));
		btnNowChannel.setText(Constant.nowTabLists.size() + "");
		// removeAll drops every entry equal to a current tab, including duplicates in the array.
		allChannelList.removeAll(Constant.nowTabLists);
		// The method runs again after returning screens, so the old rows must be cleared or they
		// would appear twice.
		layoutNotCheck.removeAllViews();

		if (allChannelList.size() == 0) {// 判断是否全部拿则显示全部拿看频道
			scrollView.setVisibility(View.GONE);
			allTakeLayout.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			allTakeLayout.setVisibility(View.GONE);
			size = allChannelList.size();
			for (int i = 0; i < size; i++) {
				// Captured so the row's click handler can look up its own channel by index.
				final int count = i;
				final View viewItem = LayoutInflater.from(getActivity()).inflate(
						R.layout.channellistviewitem, null);
				TextView tv = (TextView) viewItem.findViewById(R.id.textTitle);
				final String cName = allChannelList.get(i);
				tv.setText(cName);
				ImageView iv = (ImageView) viewItem.findViewById(R.id.ivIcon);
				// Each remaining name needs an entry in Constant.TITLE_ICON, because the looked-up
				// value is passed as a resource id.
				iv.setImageResource(Constant.TITLE_ICON.get(allChannelList
						.get(i)));
				final ImageView ivSel = (ImageView) viewItem
						.findViewById(R.id.ivSelect);
				ivSel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Detaching the listener first stops a second tap from adding the same
						// channel twice.
						ivSel.setOnClickListener(null);
						final Animation animation = AnimationUtils.loadAnimation(
								getActivity(), R.anim.checkchannel);
						viewItem.setBackgroundColor(getResources().getColor(
								R.color.select_press));
						viewItem.startAnimation(animation);
						ivSel.setImageResource(R.drawable.btn_select_press);
						animation.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								System.out
										.println("--------------------onAnimationStart");
								// One second after the highlight animation starts, the row is
								// hidden and the channel is appended to the tabs. For example,
								// with 3 rows left, the third add brings size to 0 and shows the
								// all-taken layout.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										viewItem.setVisibility(View.GONE);
										Animation animation = AnimationUtils
												.loadAnimation(viewItem.getContext(),
														R.anim.addone);
										Constant.nowTabLists.add(cName);
										btnNowChannel.startAnimation(animation);
										btnNowChannel.setText(Constant.nowTabLists.size()+"");
										size--;
										if (size == 0) {
											scrollView.setVisibility(View.GONE);
											allTakeLayout.setVisibility(View.VISIBLE);
										}
										// Marks the tab list as changed for onActivityResult and
										// for other readers of Constant.
										Constant.isChange = true;
										view.invalidate();
									}
								}, 1000);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								System.out
										.println("----------------------onAnimationEnd");

							}
						});

					}
				});

				viewItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), PreviewActivity.class);
						// Reads the list at click time. Because rebuilds replace both the list and
						// the rows, the index still matches this row.
						intent.putExtra("title", allChannelList.get(count));
						startActivityForResult(intent, 1001);
					}
				});
				layoutNotCheck.addView(viewItem);
			}

		}
	}

	public void hideRightMenu(RightHideMenu hideMenu) {
		this.hideMenu = hideMenu;
	}

	@Override
	public void onClick(View v) {
		// The ids are distinct, so at most one of the two branches starts an activity.
		if (v.getId() == R.id.searchLayout) {
			Intent intent = new Intent(getActivity(), DieaseSearch.class);
			startActivityForResult(intent, 1002);
		}
		if (v.getId() == R.id.my_cannel || v.getId() == R.id.my_linearlayout
				|| v.getId() == R.id.nowChannel) {
			Intent intent = new Intent(getActivity(), CursorDSLV.class);
			startActivityForResult(intent, 1002);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 1001 or 1002 with isChange set triggers a rebuild. The flag
		// is not reset here.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (1001 == requestCode || requestCode == 1002) {
				if(Constant.isChange){
					initNotTake();
				}
			}
			break;
		case Activity.RESULT_CANCELED:

			break;
		default:
			break;
		}
	}

	public interface RightHideMenu {

		void callBackRightMenu();

	}

}
