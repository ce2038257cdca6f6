/*
 * Registers Robolectric shadows for the tab host, its tab specs, ActivityGroup and TabActivity,
 * plus one that answers a static query made while activities start; a test gets them by naming
 * them in its Robolectric configuration.
 */
package com.example.bxwphone;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of the tab classes only record tabs and never start their Intent
 * content. These empty ones let the framework's code run, so MainTabActivity starts its screens.
 */
public class TabShadows {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {}

	/**
	 * Tabs extends Group because TabActivity extends ActivityGroup, so both shadows share one
	 * chain down to ShadowActivity.
	 */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {}

	/** ActivityThread.startActivityNow asks this authority, which the host doesn't set up. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Returning false for every Intent keeps startActivityNow on its ordinary activity
			// path.
			return false;
		}
	}
}
