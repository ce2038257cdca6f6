/*
 * Helpers shared by the tests and Start: starting the stub server once per JVM, cutting the
 * network, and running the main looper until a condition holds.
 */
package com.example.bxwphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** What the tests and the start share: the stub server, the network switch and waiting for screens. */
final class Screens {
	/**
	 * Read and set only inside the class lock of startStub, so later calls in the same JVM start
	 * nothing.
	 */
	private static boolean stubStarted;

	static synchronized void startStub() throws Exception {
		if (!stubStarted) {
			StubServer.start();
			stubStarted = true;
		}
	}

	static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, a screen that checks connectivity sees itself offline.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** The screens work on their own threads and report to the main looper: run it until done. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of idling plus a 25 ms sleep, about ten seconds, before the last
		// check fails with "timed out".
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static boolean hasRows(ListView list) {
		return list.getAdapter() != null && list.getAdapter().getCount() > 0;
	}

	static TextView row(ListView list, int position, int textId) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so rows
		// that are off screen work too.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(textId);
	}

	private Screens() {}
}
