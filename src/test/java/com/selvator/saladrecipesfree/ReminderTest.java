/*
 * Starts Main, takes the alarm it scheduled and checks its one-day interval. It then fires the
 * alarm's PendingIntent by hand and checks notification 1: its title and text come from resources,
 * and its tap intent names Main.
 */
package com.selvator.saladrecipesfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.selvator.saladrecipesfree.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void mainSetsADailyAlarmWhoseNotificationOpensMain() throws Exception {
		Main main = AppRun.main("a1\tSalad recipes\t60");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// The notification is awaited by idling the main looper rather than checked at once, since
		// the broadcast is handled there.
		alarm.operation.send();
		final NotificationManager notifications = (NotificationManager) main
				.getSystemService(Context.NOTIFICATION_SERVICE);
		AppRun.idleUntil(() -> shadowOf(notifications).size() == 1);
		Notification reminder = shadowOf(notifications).getNotification(1);
		assertEquals(main.getString(R.string.not_title), shadowOf(reminder).getContentTitle());
		assertEquals(main.getString(R.string.not_msg), shadowOf(reminder).getContentText());
		// getSavedIntent exposes the intent held inside the notification's PendingIntent.
		assertEquals(Main.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
