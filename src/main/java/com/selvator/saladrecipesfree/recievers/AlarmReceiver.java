/*
 * Turns a broadcast into a user notification: onReceive reads the title and message strings from
 * resources into fields, then starts a new thread that builds and posts the notification. Tapping
 * it opens Main and dismisses it.
 */
package com.selvator.saladrecipesfree.recievers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.activities.Main;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

	String app_name; String notification_title; String notification_msg;

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		  Log.d(AlarmReceiver.class.getSimpleName(),"Got Broadcast message "+  new Date());
		  
		  app_name = context.getResources().getString(R.string.app_name);
		  notification_title = context.getResources().getString(R.string.not_title);
		  notification_msg = context.getResources().getString(R.string.not_msg);
		   
		
		  Runnable runnable = new Runnable() {
			public void run() {
		 
				sendNotification(context);
			}
		  };
		  // The fields are written before start(), so the new thread is guaranteed to see their
		  // values.
		  Thread thread =  new Thread(runnable);
		  thread.start();
		  
		}//Ending Receive Method

	private void sendNotification(Context context) {

		// Request code 0 with no flags means repeated alarms reuse the same PendingIntent for
		// Main.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						new Intent(context, Main.class), 0);

		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle(notification_title)
		        .setContentText(notification_msg);
		
		mBuilder.setContentIntent(contentIntent);	
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		mBuilder.setAutoCancel(true);
		// associate an ID with this notification
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id of 1 makes each new alarm replace the previous notification instead of
		// adding another.
		mNotificationManager.notify(1, mBuilder.build());

	}

}
