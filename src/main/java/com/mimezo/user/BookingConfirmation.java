package com.mimezo.user;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimezo.user.notification.AlarmReceiver;

/**
 * Shown after the payment page. It schedules the feedback reminder that AlarmReceiver posts.
 */
public class BookingConfirmation extends DashboardActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_confirmation);

		// A day later, the notification asks for feedback on the ride.
		PendingIntent feedback = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, feedback);
	}
}
