/*
 * Helpers the Robolectric tests share. They run FeedServer on a catalogue and set the JVM-wide
 * HTTP proxy properties to it, so every plain URL the app opens reaches that server. They also
 * build Main, read a grid's rows, and pump the main looper while other threads finish their work.
 */
package com.selvator.saladrecipesfree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selvator.saladrecipesfree.activities.Main;
import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Runs the app as the program joins it: the feed stand-in as its proxy, the main looper idled. */
public class AppRun {

	/**
	 * This is static, so one server runs per JVM at a time; each feed call stops the one before.
	 */
	static HttpServer server;

	/** Starts the feed stand-in on the given catalogue, in place of the last one, as the app's HTTP proxy. */
	public static HttpServer feed(File catalogue) throws Exception {
		if (server != null) {
			server.stop(0);
		}
		// Port 0 takes any free port, so the real one is read back from the server's address.
		server = FeedServer.start(catalogue, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** A catalogue made of the given lines, each "id\ttitle\tseconds". */
	public static HttpServer feed(String... lines) throws Exception {
		File catalogue = File.createTempFile("catalogue", ".txt");
		catalogue.deleteOnExit();
		// Files.write puts each string on its own line in UTF-8, the encoding FeedServer reads
		// with.
		Files.write(catalogue.toPath(), Arrays.asList(lines));
		return feed(catalogue);
	}

	/** Starts Main, as the launcher does, on a feed of the given catalogue lines. */
	public static Main main(String... lines) throws Exception {
		feed(lines);
		// setup drives the activity through create, start and resume, so the tabs and the first
		// load have begun when it returns.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Each row's title and duration as the grid shows them, in order. */
	public static Map<String, String> rows(GridView grid) {
		Map<String, String> shown = new LinkedHashMap<String, String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			// Rows are keyed by title, so two rows with the same title would count as one entry.
			shown.put(((TextView) row.findViewById(R.id.title)).getText().toString(),
					((TextView) row.findViewById(R.id.dur)).getText().toString());
		}
		return shown;
	}

	/** Idles the main looper until the condition holds, for work on other threads; 10 s at most. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep give the 10 s, plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
