/*
 * Tests the main news screen against the local news server. Each test sets first_login to "no" and
 * resets shared static Constant values, then launches the activity and idles the main looper. The
 * tests cover the tabs built from saved or default channels, the first-launch guide, paging by
 * swipe and tap, and the left menu's screens. They also cover adding channels in the right menu
 * and through the preview screen, and the stored update flag. The saved titleGroup string and
 * Constant.nowTabLists are the state that carries channel choices between the menu, the tabs and
 * later launches.
 */
package com.lansavo.newsapp.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lansavo.newsapp.GuideViewActivity;
import com.lansavo.newsapp.R;
import com.lansavo.newsapp.Screens;
import com.lansavo.newsapp.Wait;
import com.lansavo.newsapp.activity.SubjectActivity;
import com.lansavo.newsapp.activity.diease.DieaseMainActivity;
import com.lansavo.newsapp.activity.my.MyActivity;
import com.lansavo.newsapp.util.APPDataPrefrences;
import com.lansavo.newsapp.util.Constant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainInformationActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reads and writes the same stored values the activity uses, so tests can seed them before
	 * launch and inspect them afterward.
	 */
	private final APPDataPrefrences prefs = new APPDataPrefrences(app);

	/**
	 * Resets static values that the activity reads at start, so one test's tab index or change
	 * flag does not shape the next; "no" keeps the guide from starting unless a test asks for it.
	 */
	@Before
	public void setUp() throws Exception {
		NewsServer.start();
		Constant.isChange = false;
		Constant.IndexTab = 0;
		prefs.putStrValue("first_login", "no");
	}

	/**
	 * setup() takes the activity to resumed; the idle then runs work it posted to the main looper,
	 * so views built from posted tasks exist before assertions.
	 */
	private MainInformationActivity launch() {
		MainInformationActivity activity = Robolectric.buildActivity(MainInformationActivity.class)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Returns the tab labels in display order, one per RadioGroup child; every child is cast to
	 * RadioButton.
	 */
	private static List<String> tabs(MainInformationActivity activity) {
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.tab_content);
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			tabs.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		return tabs;
	}

	@Test
	public void theStartShowsTheDefaultOrTheSavedTabsAndTheGuideOnlyAtTheFirstLaunch() {
		prefs.putStrValue("first_login", "yes");
		// With first_login "yes" and no saved titleGroup, the five default channels become tabs
		// and the guide is started.
		MainInformationActivity first = launch();
		assertEquals(Arrays.asList("精选", "资讯", "你吃对了吗", "孕期怎么防", "家人怎么护"), tabs(first));
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals(GuideViewActivity.class.getName(), guide.getComponent().getClassName());

		GuideViewActivity guideView = Robolectric.buildActivity(GuideViewActivity.class, guide).setup().get();
		((ViewPager) ((ViewGroup) guideView.findViewById(android.R.id.content)).getChildAt(0)).setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		Screens.text(guideView.getWindow().getDecorView(), "立即体验").performClick();
		assertTrue(guideView.isFinishing());

		prefs.putStrValue("titleGroup", "精选,疾病,肿瘤,");
		// Re-running the application's onCreate makes it read the newly saved titleGroup; its
		// trailing comma yields no empty tab, so "精选,疾病,肿瘤," gives exactly three tabs.
		app.onCreate();
		MainInformationActivity next = launch();
		assertEquals(Arrays.asList("精选", "疾病", "肿瘤"), tabs(next));
		Intent started = shadowOf(next).getNextStartedActivity();
		// No activity at all, or any activity other than the guide, is accepted once first_login
		// is no longer "yes".
		assertTrue(started == null || !started.getComponent().getClassName().equals(GuideViewActivity.class.getName()));
	}

	@Test
	public void tabsSwitchByTapAndBySwipe() {
		MainInformationActivity activity = launch();
		Wait.until(() -> Screens.text(activity.getWindow().getDecorView(), "精选焦点图1") != null);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.tab_content);
		pager.beginFakeDrag();
		// Dragging left by 70% of the page width passes the halfway point, so the pager settles on
		// the next page and the matching radio button is checked.
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) group.getChildAt(1)).isChecked());

		group.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());

		// A page let go when far from the one shown shows its focus images again once back.
		pager.setCurrentItem(4, false);
		// Each second of idle lets page changes and their posted work settle before the next jump.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Wait.until(() -> Screens.text(activity.getWindow().getDecorView(), "精选焦点图1") != null);
	}

	@Test
	public void theLeftMenuOpensNewsSubjectsDiseasesAndMy() {
		MainInformationActivity activity = launch();
		activity.findViewById(R.id.showLeft).performClick();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		// Buttons and expected screens pair up by index; the news button restarts this same
		// activity.
		int[] buttons = { R.id.newsBtn, R.id.specialBtn, R.id.diseaseBtn, R.id.mineBtn };
		Class<?>[] screens = { MainInformationActivity.class, SubjectActivity.class,
				DieaseMainActivity.class, MyActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Leaving for another screen finishes this one.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aChannelAddedOrSubscribedInTheRightMenuBecomesATabWhenTheMenuCloses() {
		MainInformationActivity activity = launch();
		activity.findViewById(R.id.showRight).performClick();
		android.view.View row = Screens.parent(Screens.text(activity.getWindow().getDecorView(), "妇科"),
				android.widget.LinearLayout.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The channel row must be at least 56 dp tall, computed as 56 times the display density in
		// pixels.
		assertTrue(row.getHeight() >= 56 * app.getResources().getDisplayMetrics().density);
		row.findViewById(R.id.ivSelect).performClick();
		// Two seconds of idle let the delayed work after the tap run before the channel is checked
		// in the shared tab list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Constant.nowTabLists.contains("妇科"));
		// Tabs are rebuilt only when the menu closes, so they show the new channel only after
		// showContent.
		activity.getSlidingMenu().showContent();
		assertEquals("妇科", tabs(activity).get(5));
		// The saved list keeps the defaults in order, appends the new channel last and ends each
		// name with a comma.
		assertEquals("精选,资讯,你吃对了吗,孕期怎么防,家人怎么护,妇科,", prefs.getStrValue("titleGroup", ""));

		activity.findViewById(R.id.showRight).performClick();
		Screens.parent(Screens.text(activity.getWindow().getDecorView(), "肿瘤"),
				android.widget.LinearLayout.class).performClick();
		Intent previewIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals("肿瘤", previewIntent.getStringExtra("title"));
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
		preview.findViewById(R.id.previewTake).performClick();
		preview.findViewById(R.id.previewOnBack).performClick();
		// The result of the preview screen is handed back by hand, as the system would on return.
		shadowOf(activity).receiveResult(previewIntent, shadowOf(preview).getResultCode(),
				shadowOf(preview).getResultIntent());
		activity.getSlidingMenu().showContent();
		assertEquals("肿瘤", tabs(activity).get(6));

		// A second take on the now subscribed channel removes it, and the tabs lose it on the next
		// menu close even though no result is delivered this time.
		preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
		preview.findViewById(R.id.previewTake).performClick();
		preview.findViewById(R.id.previewOnBack).performClick();
		activity.findViewById(R.id.showRight).performClick();
		activity.getSlidingMenu().showContent();
		assertFalse(tabs(activity).contains("肿瘤"));
	}

	@Test
	public void aChannelTappedTwiceOrLeftBeforeItsRowGoesIsAddedOnce() {
		ActivityController<MainInformationActivity> opened = Robolectric.buildActivity(
				MainInformationActivity.class).setup();
		MainInformationActivity activity = opened.get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.showRight).performClick();
		android.view.View select = Screens.parent(Screens.text(activity.getWindow().getDecorView(), "妇科"),
				android.widget.LinearLayout.class).findViewById(R.id.ivSelect);
		select.performClick();
		// Two taps 100 ms apart, then destroying the activity before the two-second delay ends,
		// must still add the channel only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		select.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		opened.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, Collections.frequency(Constant.nowTabLists, "妇科"));
	}

	@Test
	public void theRightMenuSaysSoWhenEveryChannelIsChosen() {
		// Saving every channel of the zxArr resource leaves the right menu nothing to offer, so it
		// shows the all-added message.
		prefs.putStrValue("titleGroup", String.join(",", app.getResources().getStringArray(R.array.zxArr)));
		app.onCreate();
		MainInformationActivity activity = launch();
		activity.findViewById(R.id.showRight).performClick();
		assertTrue(Screens.text(activity.getWindow().getDecorView(), "已添加全部频道").isShown());
	}

	@Test
	public void aStoredUpdateFlagAsksForTheNoticeAndCancelClearsIt() {
		// A stored update flag of "true" makes the launch fetch the update notice; its title
		// carries the version the server names.
		prefs.putStrValue("update", "true");
		launch();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 v2.1.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel stores "false", so the notice is not asked for again.
		assertEquals("false", prefs.getStrValue("update", ""));
	}
}
