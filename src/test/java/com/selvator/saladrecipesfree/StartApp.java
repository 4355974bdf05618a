/*
 * Runs under Robolectric so that the app's Android classes work on a plain JVM. idleUntil fails
 * the run if no Home row arrives within 10 s, and rows print keyed by title, so duplicate titles
 * print only once.
 */
package com.selvator.saladrecipesfree;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;

import com.selvator.saladrecipesfree.activities.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/**
 * The launcher, not a test: starts the feed stand-in with the shipped catalogue and Main pointed
 * at it, waits for the Home grid and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The catalogue path is relative, so it resolves against the working directory the run
		// starts in.
		HttpServer feed = AppRun.feed(new File("stubs/feed/catalogue.txt"));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		AppRun.idleUntil(() -> grid.getAdapter().getCount() > 0);

		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		System.out.println("Tabs: " + shadowOf(shadowOf(tabs).getSpecByTag("home")).getIndicatorLabel()
				+ " | " + shadowOf(shadowOf(tabs).getSpecByTag("fav")).getIndicatorLabel());
		for (Map.Entry<String, String> row : AppRun.rows(grid).entrySet()) {
			System.out.println(row.getKey() + "  " + row.getValue());
		}
		// The proxy system properties stay set after the server stops.
		feed.stop(0);
	}
}
