// Stand-in for the retired search feed http://gdata.youtube.com/feeds/api/videos (YouTube Data
// API v2, JSON-C) and its thumbnails at http://i.ytimg.com/vi/ID/hqdefault.jpg. It serves the
// videos of a catalogue file, one a line: id, title and duration in seconds, split by tabs. The
// app reaches it as its HTTP proxy (http.proxyHost, http.proxyPort), so requests come in absolute
// form and only their paths and queries count.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FeedServer {

	/** Serves the catalogue on the loopback address at port, or at a free port when it is 0. */
	public static HttpServer start(File catalogue, int port) throws IOException {
		final List<String> videos = Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/feeds/api/videos", exchange -> {
			try {
				send(exchange, "application/json", search(videos, query(exchange)).toString().getBytes(StandardCharsets.UTF_8));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
		server.createContext("/vi/", exchange -> {
			String id = exchange.getRequestURI().getPath().split("/")[2];
			// Each thumbnail is a 48 by 36 JPEG filled with one colour taken from the id's hash,
			// not a frame of the video.
			BufferedImage image = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics graphics = image.getGraphics();
			graphics.setColor(new Color(id.hashCode() & 0xffffff));
			graphics.fillRect(0, 0, 48, 36);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", jpeg);
			send(exchange, "image/jpeg", jpeg.toByteArray());
		});
		server.start();
		return server;
	}

	/** The videos whose titles hold every word of q, from the start-index-th match, at most max-results. */
	static JSONObject search(List<String> videos, Map<String, String> query) throws JSONException {
		// Titles match by plain lowercase substring on every word and keep catalogue order, while
		// the real search ranked its results by relevance.
		String[] words = query.get("q").toLowerCase().trim().split("\\s+");
		int start = Integer.parseInt(query.get("start-index"));
		int max = Integer.parseInt(query.get("max-results"));
		JSONArray items = new JSONArray();
		int matches = 0;
		for (String line : videos) {
			String[] video = line.split("\t");
			if (video.length < 3 || !holdsAll(video[1].toLowerCase(), words)) {
				continue;
			}
			matches++;
			if (matches >= start && items.length() < max) {
				items.put(new JSONObject().put("id", video[0]).put("title", video[1])
						.put("duration", Integer.parseInt(video[2].trim()))
						.put("thumbnail", new JSONObject().put("hqDefault", "http://i.ytimg.com/vi/" + video[0] + "/hqdefault.jpg")));
			}
		}
		JSONObject data = new JSONObject().put("totalItems", matches).put("startIndex", start).put("itemsPerPage", max);
		if (items.length() > 0) {
			data.put("items", items);
		}
		return new JSONObject().put("data", data);
	}

	private static boolean holdsAll(String title, String[] words) {
		for (String word : words) {
			if (!title.contains(word)) {
				return false;
			}
		}
		return true;
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		// Parameters other than q, start-index and max-results go into the map but are never used,
		// while the real feed honoured options such as orderby.
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
		}
		return query;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Arguments: the catalogue file and, optionally, the port (8080 when left out). */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Feed stand-in on port " + server.getAddress().getPort());
	}
}
