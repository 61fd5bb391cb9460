package com.mimezo.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.webservices.UserFunction;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the tests: they run the app's screens under Robolectric against the stand-in
 * server that the test command starts (seed user user@example.com / secret1).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** Starts the screen that the activity launched last, as the system would, checking its class. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps a date field of Home and sets the date in its picker (month 0-based). */
	static void pickDate(Activity activity, int id, int year, int month, int day) {
		click(activity, id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Logs the seed user in through the app's own calls, as LoginActivity does. */
	static void login() {
		UserFunction.getRequestToken();
		UserFunction.loginUser("user@example.com", "secret1");
		SPManager.putBooleanValueSP("loggedin", true);
	}

	/** Searches Delhi (25 cabs on the stand-in) to Agra from Home and opens the results. */
	static SearchResults search() {
		Home home = start(Home.class);
		Spinner from = (Spinner) home.findViewById(R.id.editFromCity);
		for (int i = 0; i < from.getCount(); i++) {
			if (from.getItemAtPosition(i).equals("Delhi"))
				from.setSelection(i);
		}
		type(home, R.id.editToCity, "Agra");
		pickDate(home, R.id.editStartDate, 2099, 4, 1);
		pickDate(home, R.id.editFinishDate, 2099, 4, 3);
		home.pressBook(null);
		SearchResults results = follow(home, SearchResults.class);
		shadowOf(Looper.getMainLooper()).idle();
		return results;
	}
}
