/*
 * Turns an incoming broadcast into a status-bar notification that asks for feedback and opens the
 * UserFeedback activity when tapped.
 */
package com.mimezo.user.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimezo.user.R;
import com.mimezo.user.UserFeedback;

public class AlarmReceiver extends BroadcastReceiver {
        /**
         * Because the ID is fixed, each new broadcast replaces the notification already shown
         * instead of adding another.
         */
        public static final int NOTIFICATION_ID = 1;

        @Override
        public void onReceive(Context context, Intent intent) {
 
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
            
            
            Intent notificationIntent = new Intent(context, UserFeedback.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // updates its extras rather than creating a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            
            // The time taken above is the timestamp shown with the notification.
            Notification notification = new Notification(R.drawable.ic_launcher, "Wigigo", when);
            notification.setLatestEventInfo(context.getApplicationContext(), "Mimezo", "Give Your Valuable Feedback." ,contentIntent);
            
            mNotificationManager.notify(NOTIFICATION_ID,notification);
            
        }
    }
