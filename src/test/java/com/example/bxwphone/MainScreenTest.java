/*
 * Drives the start of the app under Robolectric: the splash activity loading, the main screen it
 * launches, the five section buttons and the blank NullActivity. Main-looper time is advanced by
 * hand, so the splash delay can be checked just before and exactly at five seconds. Every test
 * first starts the shared stub server, so the lists have a feed to fetch.
 */
package com.example.bxwphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: loading's splash, then MainTabActivity's five sections. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void startStub() throws Exception {
		Screens.startStub();
	}

	@Test
	public void loadingOpensTheMainScreenAfterFiveSeconds() {
		loading splash = Robolectric.buildActivity(loading.class).setup().get();
		// 4900 ms is 100 ms short of the delay, so nothing has started yet and the splash is still
		// open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// The next 100 ms reaches 5000 ms, when the splash starts MainTabActivity, shows its toast
		// and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("数据加载成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startingOfflineShowsTheFirstListsCachedRowsWithTheNotice() throws Exception {
		// enough image rows that the main screen is on show before the cache is parsed
		String row = "缓存的文章&bxwhttp://www.portal.example/images/1.png&bxw5";
		// Ten image records joined by !bxw, stored under zzbs1_nr, the cache that the first list,
		// MainActivity1, reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("zzbs1", 0).edit()
				.putString("zzbs1_nr", String.join("!bxw", Collections.nCopies(10, row))).commit();
		// Offline before the splash starts, so both the splash and the first list see no network.
		Screens.goOffline();
		loading splash = Robolectric.buildActivity(loading.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();

		// Started activities are only recorded, so the main screen is built from the splash's
		// recorded intent.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		// The host's current view is the window of the first section's first screen.
		View first = main.getTabHost().getCurrentView();
		ListView list = (ListView) first.findViewById(R.id.listView1);
		Screens.waitFor(() -> Screens.hasRows(list) && first.findViewById(R.id.jz1).getVisibility() == View.VISIBLE);
		assertEquals("缓存的文章", Screens.row(list, 0, R.id.list_text).getText().toString());
	}

	@Test
	public void eachButtonShowsItsScreens() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		RadioGroup mainTab = (RadioGroup) main.findViewById(R.id.main_tab);
		// onCreate checks the first button, so the first section is loaded without any tap.
		assertEquals(R.id.radio_button0, mainTab.getCheckedRadioButtonId());
		assertScreens(main, MainActivity1.class, MainActivity2.class, MainActivity3.class,
				MainActivity4.class, MainActivity5.class, MainActivity6.class);

		mainTab.check(R.id.radio_button1);
		assertScreens(main, zzss1.class, zzss2.class, zzss5.class, zzss6.class);
		mainTab.check(R.id.radio_button2);
		assertScreens(main, zyss2.class, zyss3.class, zyss4.class, zyss5.class, zyss6.class);

		mainTab.check(R.id.radio_button3);
		assertScreens(main, SearchActivity.class);
		assertNotNull(main.getTabHost().getCurrentView().findViewById(R.id.editText1));
		mainTab.check(R.id.radio_button4);
		assertScreens(main, MoreActivity.class);
		assertNotNull(main.getTabHost().getCurrentView().findViewById(R.id.list_txt10));

		// Going back to the first button rebuilds its six tabs; none of the More section's tabs
		// remain.
		mainTab.check(R.id.radio_button0);
		assertScreens(main, MainActivity1.class, MainActivity2.class, MainActivity3.class,
				MainActivity4.class, MainActivity5.class, MainActivity6.class);
	}

	@Test
	public void nullActivityIsARegisteredBlankScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// A non-null resolve shows that the activity is registered with the package manager.
		assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, NullActivity.class), 0));
		NullActivity blank = Robolectric.buildActivity(NullActivity.class).setup().get();
		// An empty content frame means the activity sets no layout.
		assertEquals(0, ((ViewGroup) blank.findViewById(android.R.id.content)).getChildCount());
	}

	/** The first screen shows on its own; the sub-tab row, shown only for a choice, picks the rest. */
	private static void assertScreens(MainTabActivity main, Class<?>... screens) throws Exception {
		TabHost tabHost = main.getTabHost();
		// There must be one tab per screen, and the tab row shows only when there are two or more.
		assertEquals(screens.length, tabHost.getTabWidget().getTabCount());
		assertEquals(screens.length > 1 ? View.VISIBLE : View.GONE, tabHost.getTabWidget().getVisibility());
		for (int i = 0; i < screens.length; i++) {
			if (i > 0) {
				// After a rebuild tab 0 is current, so only the later tabs need selecting.
				tabHost.setCurrentTab(i);
			}
			Activity shown = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[i], shown.getClass());
			// The host must be showing that activity's own window.
			assertEquals(shown.getWindow().getDecorView(), tabHost.getCurrentView());
			// a list fetches on its own threads: let it finish before the next
			View loadingOverlay = shown.findViewById(R.id.jz);
			// Only list screens have jz; the Search and More screens skip the wait.
			if (loadingOverlay != null) {
				Screens.waitFor(() -> loadingOverlay.getVisibility() == View.GONE);
			}
		}
	}
}
