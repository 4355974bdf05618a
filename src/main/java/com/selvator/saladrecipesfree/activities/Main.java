package com.selvator.saladrecipesfree.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.fragments.FavFragment;
import com.selvator.saladrecipesfree.fragments.HomeFragment;

/**
 * The launcher: a Home tab with the search feed and a Favourites tab with the saved videos.
 */
public class Main extends FragmentActivity {

	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator(getString(R.string.tab_home)),
				HomeFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("fav").setIndicator(getString(R.string.tab_fav)),
				FavFragment.class, null);
	}
}
