/*
 * Checks that TestActivity, taken through Robolectric's full create, start and resume setup, adds
 * no view to the system content frame, so its window comes up empty.
 */
package com.lansavo.newsapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void opensAnEmptyWindow() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals(0, content.getChildCount());
	}
}
