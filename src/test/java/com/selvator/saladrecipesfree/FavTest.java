/*
 * Drives the Favourites tab through Main. With nothing saved it shows nofav and hides gridview2.
 * After both Home videos are liked in PlayerActivity and favrefresh is pressed, it lists both with
 * formatted durations. With no network it shows the refrel panel.
 */
package com.selvator.saladrecipesfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;

import com.selvator.saladrecipesfree.activities.Main;
import com.selvator.saladrecipesfree.activities.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FavTest {

	Main main;

	GridView startMain() throws Exception {
		// 125 s and 3725 s are expected below as 2:5 and 1:2:5, that is 2 min 5 s and 1 h 2 min 5
		// s, with no zero padding.
		main = AppRun.main("a1\tGreek Salad Recipes\t125", "b2\tPasta Salad Recipes\t3725");
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		AppRun.idleUntil(() -> grid.getAdapter().getCount() == 2);
		return grid;
	}

	void openFavourites() {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsLikedVideosOnRefresh() throws Exception {
		GridView home = startMain();
		openFavourites();
		GridView favs = (GridView) main.findViewById(R.id.gridview2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.nofav).getVisibility());
		assertEquals(View.GONE, favs.getVisibility());

		for (int i = 0; i < 2; i++) {
			home.getAdapter().getView(i, null, home).performClick();
			// Robolectric records started activities without launching them, so each player is
			// built by hand from the intent the row click recorded.
			PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			player.findViewById(R.id.likeButton).performClick();
		}
		// The list is checked only after favrefresh, so the two likes need not show before it.
		main.findViewById(R.id.favrefresh).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.nofav).getVisibility());
		assertEquals(View.VISIBLE, favs.getVisibility());
		Map<String, String> shown = AppRun.rows(favs);
		assertEquals(2, shown.size());
		assertEquals("2:5", shown.get("Greek Salad Recipes"));
		assertEquals("1:2:5", shown.get("Pasta Salad Recipes"));
	}

	@Test
	public void offlineShowsTheRetryPanel() throws Exception {
		startMain();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report 0, and it is set before the tab
		// opens.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		openFavourites();
		assertEquals(View.VISIBLE, main.findViewById(R.id.refrel).getVisibility());
	}
}
