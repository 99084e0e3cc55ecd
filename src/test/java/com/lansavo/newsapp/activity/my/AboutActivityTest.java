/*
 * Checks AboutActivity's title and that its back button finishes it. It also checks that the back
 * button's label and fill reach a contrast ratio of 4.5 and that the fill differs from the head
 * bar.
 */
package com.lansavo.newsapp.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.TextView;

import com.lansavo.newsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsItsTitleAndTheBackButtonClosesIt() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于", ((TextView) about.findViewById(R.id.tbTitleTv)).getText().toString());
		about.findViewById(R.id.tbBackBtn).performClick();
		assertTrue(about.isFinishing());
	}

	/**
	 * NATIVE graphics mode renders real bitmaps, so the sampled backgrounds give actual pixel
	 * colours.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theBackLabelReadsOnItsButtonAndTheButtonStandsApartFromTheBar() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		Button back = (Button) about.findViewById(R.id.tbBackBtn);
		int button = ((BitmapDrawable) back.getBackground()).getBitmap().getPixel(1, 1);
		int bar = ((BitmapDrawable) about.findViewById(R.id.head_bar).getBackground()).getBitmap().getPixel(1, 1);
		// Contrast is (lighter luminance + 0.05) / (darker + 0.05); white on black gives 1.05 /
		// 0.05 = 21, and the test needs at least 4.5.
		double label = Color.luminance(back.getCurrentTextColor()) + 0.05;
		double fill = Color.luminance(button) + 0.05;
		assertTrue(Math.max(label, fill) / Math.min(label, fill) >= 4.5);
		assertTrue(button != bar);
	}
}
