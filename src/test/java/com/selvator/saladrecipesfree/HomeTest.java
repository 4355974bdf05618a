/*
 * Exercises the Home tab against FeedServer through the proxy. It covers search filtering with
 * duration text, thumbnails and the banner's ad request, paging by scroll up to a cap, the offline
 * retry panel, a search with no result, and a loader reset that races a request still in flight.
 */
package com.selvator.saladrecipesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvator.saladrecipesfree.activities.Main;
import com.selvator.saladrecipesfree.loaders.VideoListLoader;
import com.selvator.saladrecipesfree.models.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void showsMatchingVideosWithDurationsAndThumbnails() throws Exception {
		// Soup recipes is the title the search leaves out, as the empty-result test below also
		// relies on; the other three match whatever their letter case.
		Main main = AppRun.main("a1\tGreek Salad Recipes\t125", "b2\tSalad recipes for lunch\t3725",
				"c3\tSoup recipes\t60", "d4\tPasta salad RECIPES\t60");
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		AppRun.idleUntil(() -> grid.getAdapter().getCount() > 0);

		Map<String, String> shown = AppRun.rows(grid);
		// Row 0 is bound afresh, and the test waits until its ImageView holds a drawable, which
		// arrives from a fetch on another thread.
		final ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumb);
		AppRun.idleUntil(() -> thumb.getDrawable() != null);
		assertEquals(3, shown.size());
		assertEquals("2:5", shown.get("Greek Salad Recipes"));
		assertEquals("1:2:5", shown.get("Salad recipes for lunch"));
		// 60 s shows as 1:0, minutes then seconds with no padding.
		assertEquals("1:0", shown.get("Pasta salad RECIPES"));
		// AdView's loadAd here only logs under the AdView tag, so any such log shows the screen
		// asked for an ad.
		assertTrue(!ShadowLog.getLogsForTag("AdView").isEmpty());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		// There are 600 matching videos, more than the 500 rows where paging stops, so the stop
		// checked below is not the feed running dry.
		String[] lines = new String[600];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = "v" + i + "\tSalad recipes " + i + "\t60";
		}
		Main main = AppRun.main(lines);
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		AppRun.idleUntil(() -> grid.getAdapter().getCount() > 0);
		// Each page holds the next 50 matches: start-index 1, 51, 101, ...
		for (int page = 2; page <= 10; page++) {
			// Selecting the last row scrolls to the end, which is what asks for the next page.
			grid.setSelection(grid.getAdapter().getCount() - 1);
			final int rows = page * 50;
			AppRun.idleUntil(() -> grid.getAdapter().getCount() == rows);
			Set<String> ids = new HashSet<String>();
			// Checking that v0 up to v(rows-1) are all among the first rows ids also proves that
			// no page was skipped or shown twice; after page 2 that means v0 to v99 in 100 rows.
			for (int i = 0; i < rows; i++) {
				ids.add(((Videos) grid.getAdapter().getItem(i)).getID());
			}
			for (int i = 0; i < rows; i++) {
				assertTrue(ids.contains("v" + i));
			}
		}
		// Paging stops once 500 rows are shown.
		grid.setSelection(499);
		// There is no change to wait for, so a fixed pause lets any load that was started land
		// before the count is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(500, grid.getAdapter().getCount());
	}

	@Test
	public void offlineShowsTheRetryPanelWhichLoadsOnceConnected() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// The network is cut before Main starts, so its very first load already meets no network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Main main = AppRun.main("a1\tGreek Salad Recipes\t125");
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		View panel = main.findViewById(R.id.refrel);
		assertEquals(View.VISIBLE, panel.getVisibility());

		main.findViewById(R.id.imageButton1).performClick();
		// A retry while still offline must change nothing; the pause gives any background load
		// time to finish first.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(0, grid.getAdapter().getCount());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		main.findViewById(R.id.imageButton1).performClick();
		AppRun.idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void aSearchThatMatchesNothingLeavesTheGridEmpty() throws Exception {
		Main main = AppRun.main("c3\tSoup recipes\t60");
		final View bar = main.findViewById(R.id.marker_progress);
		// With no rows to count, the progress bar going away is the sign that the load ended.
		AppRun.idleUntil(() -> bar.getVisibility() == View.GONE);
		assertEquals(0, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void aLoadThatEndsAfterResetLeavesNoStaleResults() throws Exception {
		AppRun.feed("f1\tFresh salad recipes\t60");
		// The loader is driven directly, without Main, so each delivery to the listener can be
		// recorded.
		VideoListLoader loader = new VideoListLoader(RuntimeEnvironment.getApplication());
		final List<List<Videos>> delivered = new ArrayList<List<Videos>>();
		loader.registerListener(0, (l, data) -> delivered.add(data));
		String feedPort = System.getProperty("http.proxyPort");
		// A ServerSocket on loopback takes the proxy's place, so the load's request is held open
		// here.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			loader.startLoading();
			// accept returns only once the loader's thread has connected, so reset runs while that
			// load is surely in flight.
			Socket held = proxy.accept();
			loader.reset();
			// The held load ends only after the reset, with a video of the old results.
			BufferedReader request = new BufferedReader(new InputStreamReader(held.getInputStream()));
			while (!request.readLine().isEmpty()) {
			}
			// This is HTTP/1.0 with no Content-Length, so closing the socket marks the end of the
			// body.
			held.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n{\"data\":{\"items\":[{\"id\":\"s1\",\"title\":\"Stale\","
					+ "\"duration\":60,\"thumbnail\":{\"hqDefault\":\"x\"}}]}}").getBytes());
			held.close();
		}
		System.setProperty("http.proxyPort", feedPort);
		loader.startLoading();
		AppRun.idleUntil(() -> !delivered.isEmpty());
		// The first delivery must be the fresh f1 list, which means the held load's Stale result
		// was dropped after the reset.
		assertEquals(1, delivered.get(0).size());
		assertEquals("f1", delivered.get(0).get(0).getID());
	}
}
