/*
 * Runs the same checks once for each of the fifteen category list screens, each run given the
 * screen class, the name of its shared-preferences cache and its row shape. A feed is records
 * split on !bxw, each record's fields split on &bxw. Image rows carry the title in field 0, text
 * rows in field 1, and both carry the click target in field 2. Each test sets the scene first (a
 * cached feed under the key cache + "_nr", no network, or a proxy port where nothing listens),
 * then builds the screen and runs the main looper until the list or the notice views jz and jz1
 * settle.
 */
package com.example.bxwphone;

import static com.example.bxwphone.Screens.hasRows;
import static com.example.bxwphone.Screens.row;
import static com.example.bxwphone.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The 15 category lists: feed from the server or the cache, the offline notice and row clicks. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListScreensTest {
	/**
	 * The name pattern labels each run with its screen class.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// screen, its cache file, and whether its rows are image rows (title in field 0)
		return Arrays.asList(new Object[][] {
				{ MainActivity1.class, "zzbs1", true }, { MainActivity2.class, "zzbs2", false },
				{ MainActivity3.class, "zzbs3", false }, { MainActivity4.class, "zzbs4", false },
				{ MainActivity5.class, "zzbs5", false }, { MainActivity6.class, "zzbs6", false },
				{ zzss1.class, "zzss1", true }, { zzss2.class, "zzss2", false },
				{ zzss5.class, "zzss5", false }, { zzss6.class, "zzss6", false },
				{ zyss2.class, "zyss2", false }, { zyss3.class, "zyss3", false },
				{ zyss4.class, "zyss4", false }, { zyss5.class, "zyss5", false },
				{ zyss6.class, "zyss6", false } });
	}

	private final Class<? extends Activity> screen;
	private final String cache;
	private final boolean images;

	public ListScreensTest(Class<? extends Activity> screen, String cache, boolean images) {
		this.screen = screen;
		this.cache = cache;
		this.images = images;
	}

	@Before
	public void startStub() throws Exception {
		Screens.startStub();
	}

	@Test
	public void onlineWithoutCacheShowsTheServersRowsCachesThemAndOpensThem() throws Exception {
		// Only create() runs here, so onCreate alone starts the fetch; the other tests use setup()
		// for a started, visible screen.
		Activity activity = Robolectric.buildActivity(screen).create().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		waitFor(() -> hasRows(list));
		assertEquals(View.GONE, activity.findViewById(R.id.jz).getVisibility());

		// The fetched feed must be stored under the screen's cache name, and its record count must
		// equal the row count.
		String feed = activity.getSharedPreferences(cache, 0).getString(cache + "_nr", null);
		assertNotNull("the feed is cached", feed);
		String[] records = feed.split("!bxw");
		assertEquals(records.length, list.getAdapter().getCount());
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < records.length; i++) {
			String[] fields = records[i].split("&bxw");
			titles.add(row(list, i, R.id.list_text).getText().toString());
			// For example, the text record "附加&bxw缓存的文章&bxw5" shows 缓存的文章 as its title, field 1.
			assertEquals(fields[images ? 0 : 1], titles.get(i));
			if (images) {
				int position = i;
				waitFor(() -> ((ImageView) list.getAdapter().getView(position, null, list)
						.findViewById(R.id.list_image)).getDrawable() != null);
			} else {
				// Text rows also show field 0 in list_txt.
				assertEquals(fields[0], row(list, i, R.id.list_txt).getText().toString());
			}

			list.getAdapter().getView(i, null, list).performClick();
			Intent opened = shadowOf(activity).getNextStartedActivity();
			// A target of digits only opens show with that target as contentid; any other target
			// opens as a view intent on its text.
			if (fields[2].matches("\\d+")) {
				assertEquals(show.class.getName(), opened.getComponent().getClassName());
				assertEquals(fields[2], opened.getStringExtra("contentid"));
			} else {
				assertEquals(Intent.ACTION_VIEW, opened.getAction());
				assertEquals(fields[2], opened.getDataString());
			}
		}
		assertTrue("the stub's link row", titles.contains("比学网在职研究生频道"));
	}

	@Test
	public void aTargetThatNoAppOpensIsLeftAlone() throws Exception {
		// neither an int nor a link
		String record = images ? "缓存的文章&bxwhttp://www.portal.example/images/1.png&bxw99999999999" : "附加&bxw缓存的文章&bxw99999999999";
		// 99999999999 is above 2147483647, so the target does not parse as an int, and it is not a
		// link either.
		RuntimeEnvironment.getApplication().getSharedPreferences(cache, 0).edit().putString(cache + "_nr", record).commit();
		// With activity checking on, an intent that nothing resolves is not recorded as started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		waitFor(() -> hasRows(list));
		list.getAdapter().getView(0, null, list).performClick();
		// The click must start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFailedFetchShowsTheNotice() throws Exception {
		String stubPort = System.getProperty("http.proxyPort");
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so every request through that proxy port is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			// nothing cached, then a cache with no usable record, which is fetched again
			assertNoticeAfterTheFetch();
			// The cache is written only after the first run, so the first screen starts with no
			// cache at all.
			RuntimeEnvironment.getApplication().getSharedPreferences(cache, 0).edit()
					.putString(cache + "_nr", "无法使用的缓存").commit();
			assertNoticeAfterTheFetch();
		} finally {
			System.setProperty("http.proxyPort", stubPort);
		}
	}

	@Test
	public void aCachedShortRecordIsSkippedAndTheOthersListedOnce() throws Exception {
		String record = images ? "缓存的文章&bxwhttp://www.portal.example/images/1.png&bxw5" : "附加&bxw缓存的文章&bxw5";
		// Three records: a full one, one with no &bxw fields, and the full one retitled; the
		// middle one is dropped, leaving the retitled copy as the second row.
		RuntimeEnvironment.getApplication().getSharedPreferences(cache, 0).edit()
				.putString(cache + "_nr", record + "!bxw短记录!bxw" + record.replace("缓存的文章", "第二篇")).commit();
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		waitFor(() -> hasRows(list));
		// Two rows, not three or four: the short record is skipped and neither full record is
		// listed twice.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("第二篇", row(list, 1, R.id.list_text).getText().toString());
	}

	@Test
	public void cachedFeedIsShownOfflineWithTheNotice() throws Exception {
		String record = images ? "缓存的文章&bxwhttp://www.portal.example/images/1.png&bxw5" : "附加&bxw缓存的文章&bxw5";
		RuntimeEnvironment.getApplication().getSharedPreferences(cache, 0).edit()
				.putString(cache + "_nr", record + "!bxw" + record.replace("缓存的文章", "第二篇")).commit();
		// The network goes off before the screen is built, so it sees no connection from onCreate
		// on.
		Screens.goOffline();
		// set up with its window attached, as the tab host has it
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// The cached rows and the jz1 notice must both appear.
		waitFor(() -> hasRows(list) && activity.findViewById(R.id.jz1).getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("缓存的文章", row(list, 0, R.id.list_text).getText().toString());
		assertEquals("第二篇", row(list, 1, R.id.list_text).getText().toString());
	}

	@Test
	public void offlineWithoutCacheShowsTheNotice() throws Exception {
		Screens.goOffline();
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		waitFor(() -> activity.findViewById(R.id.jz1).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.jz).getVisibility());
		// With neither network nor cache, no adapter is ever set on the list.
		assertNull(((ListView) activity.findViewById(R.id.listView1)).getAdapter());
	}

	private void assertNoticeAfterTheFetch() throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// jz hiding marks the end of the failed fetch; by then jz1 must be showing.
		waitFor(() -> activity.findViewById(R.id.jz).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.jz1).getVisibility());
	}
}
