/*
 * Left menu of four radio buttons that checks the current section from the "key" argument. A tap
 * opens that section's activity and then closes the host activity; hideLeftMenu only stores a
 * callback.
 */
package com.lansavo.newsapp.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.activity.SubjectActivity;
import com.lansavo.newsapp.activity.diease.DieaseMainActivity;
import com.lansavo.newsapp.activity.my.MyActivity;

/**
 * 左边菜单
 * 
 */
public class LeftFragment extends Fragment implements View.OnClickListener {

	/** 新闻 */
	private RadioButton newsBtn;
	/** 专题 */
	private RadioButton specialBtn;
	/** 疾病 */
	private RadioButton diseaseBtn;

	/** 我的 */
	private RadioButton mineBtn;

	LeftHideMenu hideMenu;

	/**
	 * Section index from the arguments; 0 to 3 map to news, special, disease and mine.
	 */
	private int key = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.leftlayout, null);
		newsBtn = (RadioButton) view.findViewById(R.id.newsBtn);
		specialBtn = (RadioButton) view.findViewById(R.id.specialBtn);
		diseaseBtn = (RadioButton) view.findViewById(R.id.diseaseBtn);
		mineBtn = (RadioButton) view.findViewById(R.id.mineBtn);
		// getArguments() must return a Bundle here, so the fragment has to be created with
		// arguments.
		key = getArguments().getInt("key", 0);
		setBtnBg(key);
		newsBtn.setOnClickListener(this);
		specialBtn.setOnClickListener(this);
		diseaseBtn.setOnClickListener(this);
		mineBtn.setOnClickListener(this);
		return view;
	}

	/**
	 * For 0 to 3, checks exactly one button and clears the other three; any other value leaves the
	 * buttons as they are.
	 */
	public void setBtnBg(int i) {
		switch (i) {
		case 0:
			newsBtn.setChecked(true);
			specialBtn.setChecked(false);
			diseaseBtn.setChecked(false);
			mineBtn.setChecked(false);
			break;
		case 1:
			newsBtn.setChecked(false);
			specialBtn.setChecked(true);
			diseaseBtn.setChecked(false);
			mineBtn.setChecked(false);
			break;
		case 2:
			newsBtn.setChecked(false);
			specialBtn.setChecked(false);
			diseaseBtn.setChecked(true);
			mineBtn.setChecked(false);
			break;
		case 3:
			newsBtn.setChecked(false);
			specialBtn.setChecked(false);
			diseaseBtn.setChecked(false);
			mineBtn.setChecked(true);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.newsBtn) {
			Intent intent = new Intent(getActivity(),
					MainInformationActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.specialBtn) {
			Intent intent = new Intent(getActivity(), SubjectActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.diseaseBtn) {
			Intent intent = new Intent(getActivity(), DieaseMainActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.mineBtn) {
			Intent intent = new Intent(getActivity(), MyActivity.class);
			startActivity(intent);
		}
		// Runs after any click, so the host activity closes even for an id that no branch matched.
		getActivity().finish();
	}

	/**
	 * Keeps the callback in hideMenu.
	 */
	public void hideLeftMenu(LeftHideMenu leftMenu) {
		hideMenu = leftMenu;
	}

	public interface LeftHideMenu {
		public void callBackLeftMenu();
	}
}
