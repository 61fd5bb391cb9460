/*
 * Robolectric tests of the splash screen and the Home search form. The splash tests check three
 * cases: the timed hand-off to Home, the no-network alert that closes the app, and leaving with
 * back before the timer fires. The Home tests check three things: city suggestions, the date
 * pickers and their limits, and the extras sent to SearchResults. The main looper only runs when a
 * test idles it, so each action that posts work is followed by an idle. Sleeps are used where the
 * code under test waits on the wall clock.
 */
package com.mimezo.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.utility.MyApp;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class HomeTest extends AppTestBase {

	@Test
	public void splashOpensHomeAfterThreeSeconds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create();
		// The clock starts before start and resume, so the measured wait covers the whole splash
		// delay. The window of 2500 to 8000 ms allows for the 50 ms polling steps and slow
		// machines around a three-second delay.
		long t0 = System.currentTimeMillis();
		SplashActivity splash = c.start().resume().visible().get();
		Intent next = null;
		// Each pass runs the posted work, then checks whether an activity was started. The loop
		// stops at the first started activity or after 10 s.
		while (next == null && System.currentTimeMillis() - t0 < 10000) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
			Thread.sleep(50);
		}
		long waited = System.currentTimeMillis() - t0;
		assertTrue("after " + waited + " ms", waited >= 2500 && waited < 8000);
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashWithoutNetworkAlertsAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With no active network the splash screen's connectivity check fails, so it shows the
		// alert instead of starting its timer.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = start(SplashActivity.class);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet!", shadowOf(alert).getTitle().toString());
		assertFalse(splash.isFinishing());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		// The sleep outlasts the three-second delay, which shows the finished splash never goes on
		// to start Home.
		Thread.sleep(3500);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void splashLeftWithBackOpensNothing() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		// Back is pressed before the delay ends. The sleep and the idle then give any pending
		// start a chance to run, and none may happen.
		splash.onBackPressed();
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void homeSuggestsAndSearches() {
		login();
		String token = SPManager.getStringValueFromSP("access_token");
		Home home = start(Home.class);
		Spinner from = (Spinner) home.findViewById(R.id.editFromCity);
		// The spinner holds three entries, with Delhi in the second slot; selecting position 1
		// later sends "Delhi".
		assertEquals(3, from.getCount());
		assertEquals("Delhi", from.getItemAtPosition(1));
		AutoCompleteTextView to = (AutoCompleteTextView) home.findViewById(R.id.editToCity);
		// One letter brings up no suggestions. Two letters do: "Pu" matches Pune and Puri, in that
		// order.
		type(home, R.id.editToCity, "P");
		assertNull(to.getAdapter());
		type(home, R.id.editToCity, "Pu");
		ListAdapter hints = to.getAdapter();
		assertEquals(2, hints.getCount());
		assertEquals("Pune", hints.getItem(0));
		assertEquals("Puri", hints.getItem(1));

		// Opening the finish picker before a start date is chosen gives an alert instead of a
		// picker.
		click(home, R.id.editFinishDate);
		assertEquals("Please select start date first.", alertMessage());

		from.setSelection(1);
		// The month here is zero-based, as in Calendar, so 4 means May and the start extra becomes
		// 2099-05-01.
		pickDate(home, R.id.editStartDate, 2099, 4, 1);
		click(home, R.id.buttonSearch);
		// no finish date picked yet: no end date is sent, nor the field's label
		assertEquals("", shadowOf(home).getNextStartedActivity().getStringExtra("end"));
		pickDate(home, R.id.editFinishDate, 2099, 4, 3);
		click(home, R.id.buttonSearch);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchResults.class.getName(), i.getComponent().getClassName());
		// The to extra carries the typed text "Pu", not a suggestion.
		assertEquals("Delhi|Pu|2099-05-01|2099-05-03", i.getStringExtra("from") + "|" + i.getStringExtra("to")
				+ "|" + i.getStringExtra("start") + "|" + i.getStringExtra("end"));
		// 25 cabs: 10 + 10 + 5
		assertEquals(3, MyApp.page);
		// Only the first page of ten cabs is loaded at search time, even though the page count
		// already reflects all 25.
		assertEquals(10, Home.arrayCabs.size());
		// None of the logged messages may contain the access token that login stored.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains(token));
	}

	@Test
	public void searchWithNoFromCitiesStaysOnHome() {
		// The server property is restored in the finally block, so later tests reach the stub
		// server again.
		String server = System.getProperty("api.server");
		System.setProperty("api.server", "http://127.0.0.1:9"); // nothing listens: the city request fails
		try {
			Home home = start(Home.class);
			// When the city request fails the spinner stays empty, and pressing search starts
			// nothing.
			assertEquals(0, ((Spinner) home.findViewById(R.id.editFromCity)).getCount());
			click(home, R.id.buttonSearch);
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			System.setProperty("api.server", server);
		}
	}

	@Test
	public void startPickerCannotGoBeforeToday() {
		Home home = start(Home.class);
		click(home, R.id.editStartDate);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		Calendar today = Calendar.getInstance();
		// Each earlier date, from one day to 400 days back, is clamped to today. This shows the
		// picker's minimum date is today.
		for (int days : new int[] { -1, -40, -400 }) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, days);
			picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			assertEquals(days + " days", date(today), date(picker));
		}
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 40);
		picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		assertEquals(date(later), date(picker));
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// %tF formats as yyyy-MM-dd, which is how the start field shows the chosen date.
		assertEquals(String.format("%tF", later), text(home, R.id.editStartDate));
	}

	/**
	 * Months stay zero-based, so the string can be compared directly with the picker's.
	 */
	private static String date(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static String date(DatePicker p) {
		return p.getYear() + "-" + p.getMonth() + "-" + p.getDayOfMonth();
	}
}
