/*
 * Checks the about page, MoreActivity: clicking each of four lines must start the matching call,
 * web or mail intent, and back must pass the exit-dialog check shared with SearchActivityTest.
 * Each click is read back from the shadow's record of started activities.
 */
package com.example.bxwphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page: its four lines and the back dialog. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets a freshly set-up page.
	 */
	private final MoreActivity about = Robolectric.buildActivity(MoreActivity.class).setup().get();

	@Test
	public void eachLineOpensWhatItShows() {
		Intent call = clicked(R.id.list_txt4);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-0000-000", call.getDataString());
		assertEquals("tel:010-00000000", clicked(R.id.list_txt5).getDataString());
		Intent site = clicked(R.id.list_txt9);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.site.example/", site.getDataString());

		Intent chooser = clicked(R.id.list_txt10);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent arrives wrapped in the chooser as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void backAsksBeforeLeaving() {
		SearchActivityTest.assertBackAsksBeforeLeaving(about);
	}

	/**
	 * Returns null if the click started nothing.
	 */
	private Intent clicked(int line) {
		about.findViewById(line).performClick();
		return shadowOf(about).getNextStartedActivity();
	}
}
