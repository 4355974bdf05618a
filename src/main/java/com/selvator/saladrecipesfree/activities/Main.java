/*
 * Creates the launcher screen, fills its FragmentTabHost with two tabs whose fragments go into
 * realtabcontent, and on every onCreate schedules a repeating broadcast to AlarmReceiver through
 * AlarmManager.
 */
package com.selvator.saladrecipesfree.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.fragments.FavFragment;
import com.selvator.saladrecipesfree.fragments.HomeFragment;
import com.selvator.saladrecipesfree.recievers.AlarmReceiver;

/**
 * The launcher: a Home tab with the search feed and a Favourites tab with the saved videos. It
 * also sets the daily reminder.
 */
public class Main extends FragmentActivity {

	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab, because it ties the host to this activity's support
		// FragmentManager and to the container the selected tab's fragment goes into.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator(getString(R.string.tab_home)),
				HomeFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("fav").setIndicator(getString(R.string.tab_fav)),
				FavFragment.class, null);

		// AlarmReceiver posts the reminder once a day.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The request code, intent and flags are the same each time, so a later onCreate gets the
		// same PendingIntent, and its alarm replaces the earlier one instead of adding a second.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, AlarmReceiver.class), 0);
		// The first firing is one day from now, so each onCreate pushes it a day ahead again.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}
}
