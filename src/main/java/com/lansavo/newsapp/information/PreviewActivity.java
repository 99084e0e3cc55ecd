/*
 * Previews the channel named by the "title" extra in a ZXViewPagerItem fragment and lets the user
 * subscribe or unsubscribe by adding the name to, or removing it from, the shared
 * Constant.nowTabLists. isChange keeps the starting subscription state and isTake the current one.
 * When the screen is left by the on-screen back button or the back key, a difference between the
 * two sets Constant.isChange, which makes the main screen rebuild its tabs when its menu next
 * closes.
 */
package com.lansavo.newsapp.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.information.fragment.ZXViewPagerItem;
import com.lansavo.newsapp.util.Constant;

/**
 * 预览
 * 
 */
public class PreviewActivity extends FragmentActivity implements View.OnClickListener {

	private Button btnTake;
	private TextView tvTitle, tvErr;
	private ImageView btnBack;
	private boolean isTake = false, isChange = false, from_search = false;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previewfragment);
		title = getIntent().getStringExtra("title"); 
		from_search = getIntent().getBooleanExtra("from_search", false);
		btnBack = (ImageView) findViewById(R.id.previewOnBack);
		btnTake = (Button) findViewById(R.id.previewTake);
		tvTitle = (TextView) findViewById(R.id.previewTitle);
		tvErr = (TextView) findViewById(R.id.previewErr);
		// With an empty title only the error text shows and no click listeners are attached; the
		// back key still works through dispatchKeyEvent.
		if ("".equals(title)) {
			title = "频道名称不详";
			tvErr.setVisibility(View.VISIBLE);
		} else {
			// Already subscribed, so both flags start true and the button shows the unsubscribe
			// background.
			if (Constant.nowTabLists.contains(title)){
				isTake = true;
				isChange = true;
				btnTake.setBackgroundResource(R.drawable.head_take_not_state);
			}
			tvTitle.setText(title);
			ZXViewPagerItem viewPagerItem = new ZXViewPagerItem();
			Bundle bundle = new Bundle();
			bundle.putString("arg", title);
			viewPagerItem.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.previewContent, viewPagerItem).commit();

			btnBack.setOnClickListener(this);
			btnTake.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.previewOnBack) {
			// For example, starting subscribed and tapping the button once leaves isTake false, so
			// the flag is set; tapping twice restores true and no rebuild is requested.
			if (isChange != isTake) {
				Constant.isChange = true;
			}
			Intent intent = new Intent(this, RightFragment.class);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.previewTake) {
			if (isTake == false) {
				btnTake.setBackgroundResource(R.drawable.head_take_not_state);
				// New channels go to the end of the list, so they appear as the last tab; remove
				// drops the first equal entry.
				Constant.nowTabLists.add(title);
			} else {
				btnTake.setBackgroundResource(R.drawable.head_take_state);
				Constant.nowTabLists.remove(title);
			}
			isTake = !isTake;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_UP is acted on, and it is consumed; the matching key-down goes to default
		// handling.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
				&& KeyEvent.ACTION_UP == event.getAction()) {
			if (isChange != isTake) {
				Constant.isChange = true;
			}
			Intent intent = new Intent(this, RightFragment.class);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
