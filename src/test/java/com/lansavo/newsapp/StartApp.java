/*
 * Launches the manifest's launcher activity under Robolectric with NewsServer running and lets the
 * main looper run for about three seconds. It then prints every visible non-empty text and draws
 * the decor view into target/start-screen.png; native graphics mode gives that drawing real
 * pixels.
 */
package com.lansavo.newsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command (not one of the tests): runs the manifest's launcher inside Robolectric
 * with the stand-in server up, prints the texts the screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		NewsServer.start();
		Context context = RuntimeEnvironment.getApplication();
		// The activity class comes from the launcher intent, so whichever activity the manifest
		// marks as launcher is the one started.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// A condition that is always true makes Wait.until do one idle pass of the main looper;
		// repeating it every 50 ms lets replies posted from network threads reach the screen.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Wait.until(() -> true);
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/start-screen.png");
	}

	private static void print(View view) {
		// isShown is false under any hidden ancestor, so returning here skips a hidden view's
		// whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
