/*
 * Starts the app end to end in one Robolectric run and prints what the first list shows. The stub
 * server feeds the screens; loading is idled past its five-second delay, and its recorded intent
 * builds MainTabActivity. The first tab's list is then awaited for rows and for its first image.
 * Finally the whole window is drawn into a bitmap with native graphics and written out as a PNG.
 */
package com.example.bxwphone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way a phone would, with Robolectric as its host: the stub web server, the
 * launcher activity loading, then the main screen that it opens. Prints the first list's rows and
 * saves a screenshot to target/start-screen.png. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Screens.startStub();
		loading splash = Robolectric.buildActivity(loading.class).setup().get();
		// Five seconds of main-looper time reaches the splash delay, so the splash has started the
		// main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("loading opened " + next.getComponent().getShortClassName() + ": " + ShadowToast.getTextOfLatestToast());

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		ListView list = (ListView) main.getTabHost().getCurrentView().findViewById(R.id.listView1);
		Screens.waitFor(() -> Screens.hasRows(list));
		// the rows' images arrive on their own threads
		Screens.waitFor(() -> ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_image)).getDrawable() != null);
		System.out.println(main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName() + " shows:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + Screens.row(list, i, R.id.list_text).getText());
		}

		// A last idle applies posted updates, such as images that arrived late, before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's size, with 4 bytes per pixel in ARGB_8888.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File file = new File("target/start-screen.png");
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
