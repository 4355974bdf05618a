/*
 * Starts Main on a one-video feed and checks the two tab labels by tag. It checks that
 * HomeFragment fills realtabcontent first and that FavFragment replaces it on tab 1.
 */
package com.selvator.saladrecipesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import com.selvator.saladrecipesfree.activities.Main;
import com.selvator.saladrecipesfree.fragments.FavFragment;
import com.selvator.saladrecipesfree.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void startsWithHomeAndFavouritesTabs() throws Exception {
		Main main = AppRun.main("a1\tSalad recipes\t60");
		// Idling runs pending fragment transactions and posted work before the fragment is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);

		// Robolectric keeps a TabHost's tabs as specs, not as views.
		assertEquals("Home", shadowOf(shadowOf(tabs).getSpecByTag("home")).getIndicatorLabel());
		assertEquals("Favourites", shadowOf(shadowOf(tabs).getSpecByTag("fav")).getIndicatorLabel());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);

		// The switch commits a transaction that runs only on the next idle.
		tabs.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof FavFragment);
	}
}
