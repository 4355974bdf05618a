package com.selvator.saladrecipesfree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import feed.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Runs the app as the program joins it: the feed stand-in as its proxy, the main looper idled. */
public class AppRun {

	/** Starts the feed stand-in on the given catalogue and points the app's HTTP proxy at it. */
	public static HttpServer feed(File catalogue) throws Exception {
		HttpServer server = FeedServer.start(catalogue, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** A catalogue made of the given lines, each "id\ttitle\tseconds". */
	public static HttpServer feed(String... lines) throws Exception {
		File catalogue = File.createTempFile("catalogue", ".txt");
		catalogue.deleteOnExit();
		Files.write(catalogue.toPath(), Arrays.asList(lines));
		return feed(catalogue);
	}

	/** Idles the main looper until the condition holds, for work on other threads; 10 s at most. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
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
