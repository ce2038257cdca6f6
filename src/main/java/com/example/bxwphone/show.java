/*
 * Fetches one article over HTTP on a background thread and shows it in a text view. The worker
 * fills the shared field html and then posts MESSAGETYPE_01. The handler runs on the main thread
 * and reads html only after that message, so the text is set once the fetch has ended.
 */
package com.example.bxwphone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the article whose "contentid" the lists and the search results hand on.
 */
public class show extends Activity {
	private static final int MESSAGETYPE_01 = 1;
	String html;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				// The article comes as "title&bxwbody"; the title stands above the text.
				TextView nrt = (TextView) findViewById(R.id.nr_t);
				nrt.setText(html.replace("&bxw", "\n\n"));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		// The starting intent must carry the article id as the string extra contentid, which is
		// appended to the query as given.
		final String contentid = getIntent().getExtras().getString("contentid");
		html = new String();
		new Thread() {
			public void run() {
				try {
					html = getPictureData("http://www.portal.example/az_show.php?contentid=" + contentid);
				} catch (Exception e) {
				}
				// The message goes out whether or not the fetch succeeded; on failure html still
				// holds its empty start value.
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	public String getPictureData(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(60 * 1000);
		InputStream inStream = conn.getInputStream();
		byte[] data;
		// Disconnecting also closes the stream, whether or not the read succeeded.
		try {
			data = readInputStream(inStream);
		} finally {
			conn.disconnect();
		}
		// The bytes are decoded with the platform's default charset.
		return new String(data);
	}

	public byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Reads in 1 KB chunks until read returns -1 at end of stream, and writes only the len
		// bytes each read filled.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
