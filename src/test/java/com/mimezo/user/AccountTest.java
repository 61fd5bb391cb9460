/*
 * Drives the account screens under Robolectric. It covers the confirmation screen's day-later
 * alarm and the feedback notification that alarm posts, the star counters and submit rules of
 * UserFeedback, and My Account's profile, orders, cancel and logout. It also covers the header's
 * Home and My Account dialogs. Each step clicks a view and then runs the main looper before
 * checking the result. The private helpers check star images, routes to Home or to the account
 * screens, and order rows.
 */
package com.mimezo.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.user.sharedpreferences.SPManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {

	@Test
	public void paidOpensConfirmationWhoseAlarmPostsFeedbackReminder() throws Exception {
		Activity pay = start(PaymentGatewayActivity.class, new Intent().putExtra("v_id", "3"));
		// Tapping Paid starts BookingConfirmation, and follow builds that screen from the intent
		// that was launched, which runs its onCreate and schedules the alarm.
		click(pay, R.id.buttonPaid);
		BookingConfirmation done = follow(pay, BookingConfirmation.class);
		assertTrue(text(done, R.id.textConfirmation).contains("booking request has been received"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) done.getSystemService(Context.ALARM_SERVICE));
		// Exactly one alarm is expected, and its time must lie ahead because onCreate adds a day
		// to the current time.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		// The test fires the PendingIntent by hand instead of waiting a day. Idling the main
		// looper lets AlarmReceiver post the notification before it is read.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) done.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Give Your Valuable Feedback.", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(UserFeedback.class.getName(), open.getComponent().getClassName());
		// Opening UserFeedback with the notification's own intent is expected to cancel
		// notification 1.
		start(UserFeedback.class, open);
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void feedbackStarsStayWithinBoundsAndSubmitGoesHome() {
		UserFeedback fb = start(UserFeedback.class);
		// Six taps on D stop at 5, so the count has an upper limit. A: plus, plus, minus gives 1.
		// V: minus from 0 stays 0, so the count has a lower limit of 0.
		for (int i = 0; i < 6; i++)
			click(fb, R.id.buttonPlusD);
		click(fb, R.id.buttonPlusA);
		click(fb, R.id.buttonPlusA);
		click(fb, R.id.buttonMinusA);
		click(fb, R.id.buttonMinusV);
		assertEquals("5 1 0", fb.starD + " " + fb.starA + " " + fb.starV);
		assertStars(fb, 'D', 5);
		assertStars(fb, 'A', 1);
		assertStars(fb, 'V', 0);

		// Not logged in: refused, the screen stays.
		click(fb, R.id.buttonSubmit);
		// While logged out, submit starts nothing and keeps the screen open.
		assertNull(shadowOf(fb).getNextStartedActivity());
		assertFalse(fb.isFinishing());

		login();
		type(fb, R.id.editComment, "Good ride");
		click(fb, R.id.buttonSubmit);
		assertHome(fb);

		UserFeedback again = start(UserFeedback.class);
		click(again, R.id.buttonFeedbackHome);
		assertHome(again);
	}

	@Test
	public void myAccountShowsProfileOrdersCancelAndLogout() {
		login();
		MyAccountActivity acc = start(MyAccountActivity.class);
		// Current Order loads the order list and the profile fields checked below.
		click(acc, R.id.buttonCurrentOrder);
		assertEquals("Test User", text(acc, R.id.txtUserName));
		assertEquals("user@example.com", text(acc, R.id.txtUserEmail));
		assertEquals("9876543210", text(acc, R.id.txtUserPhone));
		View details = acc.findViewById(R.id.layoutMyDetails);
		// imageButton1 toggles the details panel: the first tap shows it and the second hides it.
		click(acc, R.id.imageButton1);
		assertEquals(View.VISIBLE, details.getVisibility());
		click(acc, R.id.imageButton1);
		assertEquals(View.GONE, details.getVisibility());

		ExpandableListView lv = (ExpandableListView) acc.findViewById(R.id.lvExp);
		assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
		// After group 0 and then group 2 are expanded, only group 2 stays open, so expanding a
		// group is expected to collapse the others.
		lv.expandGroup(0);
		lv.expandGroup(2);
		assertFalse(lv.isGroupExpanded(0));
		assertTrue(lv.isGroupExpanded(2));

		// Finds the first group whose row shows Cancel, meaning an order that is not yet
		// cancelled.
		int g = 0;
		while (child(lv, g).findViewById(R.id.buttonCancelBooking).getVisibility() != View.VISIBLE)
			g++;
		String header = (String) lv.getExpandableListAdapter().getGroup(g);
		View row = child(lv, g);
		row.findViewById(R.id.buttonCancelBooking).performClick();
		// child() inflates a detached row, so the redraw from the click never reaches it. Binding
		// it again shows the updated order.
		row = lv.getExpandableListAdapter().getChildView(g, 0, true, row, lv);
		assertCancelled(row);

		// After the list is reloaded, the same header at g still shows as cancelled, so the cancel
		// went through to the server and not just to the local object.
		click(acc, R.id.buttonCurrentOrder);
		assertEquals(header, lv.getExpandableListAdapter().getGroup(g));
		assertCancelled(child(lv, g));

		click(acc, R.id.buttonOrderHistory);
		// History has two groups, and none of their rows offers Cancel.
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		for (int i = 0; i < 2; i++)
			assertEquals(View.GONE, child(lv, i).findViewById(R.id.buttonCancelBooking).getVisibility());

		// Logout clears loggedin, sets access_token to "" and goes Home.
		click(acc, R.id.buttonLogout);
		assertFalse(SPManager.getBooleanValueFromSP("loggedin"));
		assertEquals("", SPManager.getStringValueFromSP("access_token"));
		assertHome(acc);
	}

	@Test
	public void headerNavigatesBackHomeAndToMyAccount() {
		BookingConfirmation bc = start(BookingConfirmation.class);
		click(bc, R.id.buttonMyAccount);
		// While logged out, My Account asks first. Cancel leads to Signup and Yes leads to Login,
		// both with the action action_proceed_to_myaccount.
		assertEquals("You are not logged in!", dialogText(R.id.textMessage));
		dialogClick(R.id.buttonCancel);
		assertAccountRoute(bc, SignupActivity.class);
		click(bc, R.id.buttonMyAccount);
		dialogClick(R.id.buttonYes);
		assertAccountRoute(bc, LoginActivity.class);

		login();
		click(bc, R.id.buttonMyAccount);
		assertEquals(MyAccountActivity.class.getName(),
				shadowOf(bc).getNextStartedActivity().getComponent().getClassName());

		click(bc, R.id.buttonHome);
		assertEquals("Do you want to go to the home screen?", dialogText(R.id.textMessage));
		// Cancel closes the Home dialog and leaves the screen running. Only Yes goes Home.
		Dialog d = dialogClick(R.id.buttonCancel);
		assertFalse(d.isShowing());
		assertFalse(bc.isFinishing());
		click(bc, R.id.buttonHome);
		dialogClick(R.id.buttonYes);
		assertHome(bc);

		BookingConfirmation other = start(BookingConfirmation.class);
		// Back finishes the screen without starting another one.
		click(other, R.id.buttonBack);
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	private static void assertStars(Activity a, char row, int rated) {
		for (int i = 1; i <= 5; i++) {
			// Star ids are looked up by name, so row 'D' and i = 3 look for "starD3".
			int id = a.getResources().getIdentifier("star" + row + i, "id", a.getPackageName());
			ImageView star = (ImageView) a.findViewById(id);
			// Star i must be rated exactly when i <= rated. With rated 1, star 1 is rated and
			// stars 2 to 5 are not.
			assertEquals("" + row + i, i <= rated ? R.drawable.star_rated : R.drawable.star_unrated,
					shadowOf(star.getDrawable()).getCreatedFromResId());
		}
	}

	private static void assertHome(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		// Going Home must set FLAG_ACTIVITY_CLEAR_TOP and finish the current screen.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(a.isFinishing());
	}

	private static void assertAccountRoute(Activity a, Class<?> screen) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals("action_proceed_to_myaccount", next.getAction());
	}

	private static Dialog dialogClick(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		// Idling runs whatever the click handler posted to the main looper before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private static View child(ExpandableListView lv, int g) {
		// Passing a null convertView makes the adapter inflate a fresh row on every call.
		return lv.getExpandableListAdapter().getChildView(g, 0, true, null, lv);
	}

	private static void assertCancelled(View row) {
		// "Cancelled: Yes" must be the last line of the details, and Cancel must be hidden.
		assertTrue(((TextView) row.findViewById(R.id.textDetails)).getText().toString()
				.endsWith("Cancelled: Yes"));
		assertEquals(View.GONE, row.findViewById(R.id.buttonCancelBooking).getVisibility());
	}
}
