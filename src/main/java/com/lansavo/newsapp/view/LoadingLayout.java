package com.lansavo.newsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavo.newsapp.R;

/**
 * Covers a content view while it loads: a progress bar, then either the content or an error
 * message with the retry button (retryBtn) that the layout gives it.
 */
public class LoadingLayout extends LinearLayout {
	private ProgressBar progress;
	private TextView message;
	private View retryBtn;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		retryBtn = findViewById(R.id.retryBtn);
		progress = new ProgressBar(getContext());
		message = new TextView(getContext());
		addView(progress, 0);
		addView(message, 1);
		setLoadStrat();
	}

	public void setBtnRetry(OnClickListener listener) {
		retryBtn.setOnClickListener(listener);
	}

	/** Shows the progress bar. */
	public void setLoadStrat() {
		setVisibility(VISIBLE);
		progress.setVisibility(VISIBLE);
		message.setVisibility(GONE);
		retryBtn.setVisibility(GONE);
	}

	/**
	 * ok shows the content view and hides this layout; otherwise the message (a general one when
	 * null) and the retry button show.
	 */
	public void setLoadStop(boolean ok, View contentView, String msg) {
		if (ok) {
			setVisibility(GONE);
			if (contentView != null) {
				contentView.setVisibility(VISIBLE);
			}
			return;
		}
		setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		message.setText(msg == null ? getResources().getString(R.string.request_err) : msg);
		message.setVisibility(VISIBLE);
		retryBtn.setVisibility(VISIBLE);
	}
}
