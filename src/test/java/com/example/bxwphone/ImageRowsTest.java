/*
 * Checks that the two image lists, MainActivity1 and zzss1, show their rows before any image is
 * served, and show each image once images are released. For each screen a local HTTP server
 * answers the feed at once and holds every image reply on a latch. The test points the
 * http.proxyPort property at that server, so the screen's requests reach it, and then restores the
 * stub's port.
 */
package com.example.bxwphone;

import static com.example.bxwphone.Screens.hasRows;
import static com.example.bxwphone.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two image lists show their rows at once and each image when it arrives. */
@RunWith(RobolectricTestRunner.class)
public class ImageRowsTest {
	/**
	 * Two records joined by !bxw, each made of title, image link and id joined by &bxw; both image
	 * paths start with /images/, so the server holds them.
	 */
	private static final String FEED = "第一篇&bxwhttp://www.portal.example/images/1.png&bxw1"
			+ "!bxw第二篇&bxwhttp://www.portal.example/images/2.png&bxw2";

	@Test
	public void rowsShowBeforeTheirImagesArrive() throws Exception {
		Screens.startStub();
		String stubPort = System.getProperty("http.proxyPort");
		byte[] image;
		try (InputStream in = getClass().getResourceAsStream("/placeholder.png")) {
			image = in.readAllBytes();
		}
		for (Class<? extends Activity> screen : Arrays.asList(MainActivity1.class, zzss1.class)) {
			// a server beside the stub that answers the feed at once and holds each image until it is let go
			CountDownLatch letGo = new CountDownLatch(1);
			AtomicInteger imagesSent = new AtomicInteger();
			HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			slow.createContext("/", exchange -> {
				boolean isImage = exchange.getRequestURI().getPath().startsWith("/images/");
				if (isImage) {
					try {
						// The wait is capped at five seconds, so a held request cannot block the
						// server thread forever.
						letGo.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				byte[] body = isImage ? image : FEED.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
				if (isImage) {
					// The count rises only after the body is written, so zero means no image has
					// been fully sent.
					imagesSent.incrementAndGet();
				}
			});
			slow.start();
			System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
			try {
				Activity activity = Robolectric.buildActivity(screen).setup().get();
				ListView list = (ListView) activity.findViewById(R.id.listView1);
				waitFor(() -> hasRows(list));
				// A zero count proves the rows appeared while every image request was still held.
				assertEquals(screen.getSimpleName(), 0, imagesSent.get());

				letGo.countDown();
				waitFor(() -> image(list, 0) && image(list, 1));
			} finally {
				// Counting down again releases any request still held before the server stops; a
				// second countDown on an open latch does nothing.
				letGo.countDown();
				slow.stop(0);
				System.setProperty("http.proxyPort", stubPort);
			}
		}
	}

	private static boolean image(ListView list, int position) {
		return ((ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.list_image)).getDrawable() != null;
	}
}
