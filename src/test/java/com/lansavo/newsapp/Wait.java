package com.lansavo.newsapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lansavo.newsapp.util.NetTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waits for work that runs off the main thread (network tasks, threads) while running the main
 * looper, as the device would.
 */
public final class Wait {
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs one NetTask as the screens do (go with a channel when one is given) and returns the
	 * first message it hands its handler: what, and obj copied out.
	 */
	public static Message netTask(android.content.Context context, String channel,
			boolean isLoadMore, String... keysAndValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		NetTask task = new NetTask(context, handler);
		if (channel == null) {
			task.go(params);
		} else {
			task.go(params, channel, isLoadMore);
		}
		until(() -> !got.isEmpty());
		return got.get(0);
	}
}
