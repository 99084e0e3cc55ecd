/*
 * Lets the user edit a prefilled post and send it to a linked microblog account. onCreate builds
 * the text from the "title" and "url" intent extras and attaches a watcher that shows the length
 * against 140. shareOnClick sends the text through SocialUtil only when SocialView reports at
 * least one linked account. Its handler finishes the screen on message 0 and shows the error code
 * on message 1. onResume and onPause forward to MobclickAgent for session tracking.
 */
package com.lansavo.newsapp.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavo.newsapp.R;
import com.lansavo.newsapp.util.SocialUtil;
import com.lansavo.newsapp.view.SocialView;
import com.umeng.analytics.MobclickAgent;

public class Share extends Activity {
	private EditText content_et;
	private TextView numbs_tv;
	private SocialView socialView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		content_et = (EditText) findViewById(R.id.content_et_share);
		numbs_tv = (TextView) findViewById(R.id.numbs_tv_share);
		socialView = (SocialView) findViewById(R.id.socialview);

		content_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter only displays the length and does not limit input; 20 characters
				// show "20/140".
				int lenght = s.length();
				Log.i("Share", "numbs:" + lenght);
				numbs_tv.setText(lenght + "/140");
			}
		});

		String content = "【";
		// A missing extra comes back as null, and string concatenation then inserts the text
		// "null". The watcher is added before setText at the end, so the counter is filled for the
		// prefilled text.
		content = content + getIntent().getStringExtra("title") + "】";
		content = content + getIntent().getStringExtra("url") + " 分享自 @示例资讯 ";
		content_et.setText(content);
	}

	/**
	 * Public with a single View parameter, the signature a layout's android:onClick needs.
	 */
	public void backOnClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void shareOnClick(View v) {
		if (socialView.sinaStatu || socialView.tengxunStatu) {
			SocialUtil util = new SocialUtil(this);
			util.share(content_et.getText().toString(), new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						Toast.makeText(Share.this, "发送成功", Toast.LENGTH_SHORT)
								.show();
						finish();
						break;

					case 1:
						// Failure messages must carry an Integer in obj; any other type makes this
						// cast throw.
						int code = (Integer) msg.obj;
						Toast.makeText(Share.this, "发送失败，错误代码：" + code,
								Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
			});
		} else {
			Toast.makeText(Share.this, "请先绑定一个微博账号", Toast.LENGTH_SHORT)
			.show();
		}
	}
}
