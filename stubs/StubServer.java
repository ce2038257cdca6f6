/*
 * Stub web server: a small stand-in for the four servers that the app fetches from
 * (www.portal.example, www.site.example, www.content-site.example and www.feed-host.example),
 * none of which can be reached here. The app reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings, so the URLs in the app stay as they are. Every answer is computed from
 * articles.txt beside this file; the images are all placeholder.png.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class StubServer {
	private static final int ID = 0, FEEDS = 1, TITLE = 2, EXTRA = 3, DATE = 4, BODY = 5, LINK = 6;

	private final List<String[]> articles = new ArrayList<>();
	private final byte[] image;

	private StubServer() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("/articles.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					articles.add(Arrays.copyOf(line.split("\t"), LINK + 1));
				}
			}
		}
		try (InputStream in = StubServer.class.getResourceAsStream("/placeholder.png")) {
			image = in.readAllBytes();
		}
	}

	/** Starts the server on a free port of this machine and points the JVM's HTTP proxy at it. */
	public static void start() throws IOException {
		StubServer stub = new StubServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", stub::handle);
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String host = exchange.getRequestHeaders().getFirst("Host");
		byte[] body = null;
		String type = "text/html; charset=utf-8";
		if (path.equals("/az_zzss.php")) {
			body = feed(query.get("catid"), false, host);
		} else if (path.equals("/wp_sstj.php")) {
			body = feed("sstj" + query.get("id"), true, host);
		} else if (path.equals("/wp_sy.php")) {
			body = feed("sy", true, host);
		} else if (path.equals("/search/an_index.php")) {
			body = search(query.getOrDefault("q", ""));
		} else if (path.equals("/az_show.php")) {
			String[] article = article(query.get("contentid"));
			body = article == null ? null : utf8(article[TITLE] + "&bxw" + article[BODY]);
		} else if (path.matches("/images/\\d+\\.png") && article(path.replaceAll("\\D", "")) != null) {
			body = image;
			type = "image/png";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** A category feed is "extra&bxwtitle&bxwtarget" records; an image feed "title&bxwimage&bxwtarget". */
	private byte[] feed(String key, boolean images, String host) {
		StringJoiner records = new StringJoiner("!bxw");
		for (String[] article : articles) {
			if (Arrays.asList(article[FEEDS].split(" ")).contains(key)) {
				records.add(images
						? article[TITLE] + "&bxwhttp://" + host + "/images/" + article[ID] + ".png&bxw" + target(article)
						: article[EXTRA] + "&bxw" + article[TITLE] + "&bxw" + target(article));
			}
		}
		return records.length() == 0 ? null : utf8(records.toString());
	}

	/** "extra&bxwtitle&bxwdate&bxwtarget" records of the articles that name q, then "###" and a title line. */
	private byte[] search(String q) {
		StringJoiner records = new StringJoiner("!bxw");
		int count = 0;
		for (String[] article : articles) {
			if (article[TITLE].contains(q) || article[BODY].contains(q)) {
				count++;
				records.add(article[EXTRA] + "&bxw" + article[TITLE] + "&bxw" + article[DATE] + "&bxw" + target(article));
			}
		}
		return utf8(records + "###“" + q + "”共找到" + count + "篇文章");
	}

	private String[] article(String id) {
		for (String[] article : articles) {
			if (article[ID].equals(id)) {
				return article;
			}
		}
		return null;
	}

	private static String target(String[] article) {
		return article[LINK] == null ? article[ID] : article[LINK];
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
