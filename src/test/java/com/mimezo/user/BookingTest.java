/*
 * Runs the booking flow under Robolectric. A Delhi to Agra search leads to a cab's details: photo,
 * stars, agency, car and fare sections, and the routing of Book with and without login.
 * BookingPage is checked for its prefilled fields, its state-dependent city list, its time format
 * and the payment intent it builds. PostShadow records what the payment WebView posts, so the
 * form's encoding and amounts can be checked. Two more tests check that the advance is rounded up
 * and that the book service replies unpaid. The static helpers open a result row, press Book, read
 * the stars and join texts or visibilities into one string for a single comparison.
 */
package com.mimezo.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.mimezo.user.models.Cabs;
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.webservices.UserFunction;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class BookingTest extends AppTestBase {

	/** Records what the payment WebView is given to post. */
	@Implements(WebView.class)
	public static class PostShadow extends ShadowWebView {
		/**
		 * Static so the test can read what the payment screen's WebView posted. Each postUrl call
		 * overwrites it.
		 */
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			// URL and form body are joined by one space, so the checks look for "url body…".
			posted = url + " " + new String(data);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row pos of the results (scrolling to load more first when needed). */
	static ListingDetailsActivity open(SearchResults results, int pos) {
		ListView list = (ListView) results.findViewById(R.id.listSearchResults);
		// When pos lies past the loaded rows, the test selects the last row and idles so the
		// results screen can load more before the tap.
		if (pos >= list.getCount()) {
			list.setSelection(list.getCount() - 1);
			idle();
		}
		// The click passes a null view and uses pos as the id.
		list.performItemClick(null, pos, pos);
		return follow(results, ListingDetailsActivity.class);
	}

	static String stars(ListingDetailsActivity d) {
		String s = "";
		// Builds a five-digit string, with 1 for each star_rated image. A rating of 3.2 gives
		// "11110".
		for (int id : new int[] { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5 })
			s += shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.star_rated ? 1 : 0;
		return s;
	}

	/** Taps Book, then the dialog's button (if any), and returns the screen asked for. */
	static Intent book(ListingDetailsActivity d, int button) {
		d.gotoBookingPage(null);
		// A button of 0 means no dialog is expected, as when the user is logged in.
		if (button != 0)
			ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
		return shadowOf(d).getNextStartedActivity();
	}

	static String texts(Activity a, int... ids) {
		String s = "";
		for (int id : ids)
			s += (s.isEmpty() ? "" : "|") + text(a, id);
		return s;
	}

	/** "+" for each of the views that is visible, "-" for each that is not. */
	static String shown(Activity a, int... ids) {
		String s = "";
		for (int id : ids)
			s += a.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
		return s;
	}

	@Test
	public void detailsShowPhotosRatingAgencySectionsAndBook() throws Exception {
		ListingDetailsActivity d = open(search(), 5); // Maruti Swift Dzire, rating 3.2, ac and lc only
		ViewPager pager = (ViewPager) d.findViewById(R.id.pager);
		ImageView image = null;
		// Polls up to 50 times at 100 ms each, about 5 s, because the photo loads on a background
		// thread.
		for (int i = 0; i < 50 && (image == null || image.getDrawable() == null); i++) {
			idle();
			Thread.sleep(100);
			// Each page is added in front of the earlier ones, so the first page is the last child.
			image = pager.getChildCount() == 0 ? null : (ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.image);
		}
		assertTrue("no photo", image != null && image.getDrawable() != null);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // the stand-in's 64x48 placeholder
		// A rating of 3.2 shows four stars, and the Honda City's 3.5 also shows four, so ratings
		// are rounded up.
		assertEquals("11110", stars(d));
		assertEquals("City Cabs", text(d, R.id.textAgencyName));

		d.showCarInfo(null);
		// The first showCarInfo opens the car section with AC and LC visible and GPS and option 5
		// hidden. The second call closes it before the fares are opened.
		assertEquals("+++--", shown(d, R.id.layoutCarInformation, R.id.textAC, R.id.textLC, R.id.textGPS, R.id.textOption5));
		d.showCarInfo(null);
		d.showFareDetails(null);
		assertEquals("-+", shown(d, R.id.layoutCarInformation, R.id.layoutFares));
		assertEquals("Rate per KM - 11", text(d, R.id.txtRatePerKm));
		d.showFareDetails(null);
		assertEquals("-", shown(d, R.id.layoutFares));

		// Both dialog buttons are tried: Cancel leads to Signup and Yes to Login, and each carries
		// the trip, agency, vehicle and row position 5 for use after login.
		for (int button : new int[] { R.id.buttonCancel, R.id.buttonYes }) {
			Intent next = book(d, button);
			assertEquals(button == R.id.buttonYes ? "Login" : "Signup", dialogText(button));
			assertEquals((button == R.id.buttonYes ? LoginActivity.class : SignupActivity.class).getName(), next.getComponent().getClassName());
			assertEquals("action_proceed_to_booking", next.getAction());
			assertEquals("Delhi Agra 2099-05-01 2099-05-03 City Cabs Maruti Swift Dzire 5", next.getStringExtra("from") + " " + next.getStringExtra("to")
					+ " " + next.getStringExtra("start") + " " + next.getStringExtra("end") + " " + next.getStringExtra("agency")
					+ " " + next.getStringExtra("vehicle") + " " + next.getIntExtra("position", 0));
		}
		login();
		// Once logged in, Book goes straight to BookingPage without a dialog.
		assertEquals(BookingPage.class.getName(), book(d, 0).getComponent().getClassName());
	}

	@Test
	public void starsRoundRatingUpAndNullMarksNone() {
		SearchResults results = search();
		assertEquals("11110", stars(open(results, 10))); // Honda City, 3.5
		assertEquals("00000", stars(open(results, 6))); // rating null
	}

	@Test
	public void bookingPageFillsInTripAndUserThenGoesToPayment() {
		login();
		ListingDetailsActivity d = open(search(), 0); // Hyundai Xcent of Highway Rides, 1000
		d.gotoBookingPage(null);
		BookingPage b = follow(d, BookingPage.class);
		assertEquals("From : Delhi|To : Agra|Start Date : 2099-05-01|End Date : 2099-05-03|Cab : Hyundai Xcent|Agency : Highway Rides"
				+ "|Test User|user@example.com|9876543210", texts(b, R.id.editFromCity, R.id.editToCity, R.id.editStartDate,
				R.id.editEndDate, R.id.editVehicle, R.id.editAgency, R.id.editUserName, R.id.editUserEmail, R.id.editUserMobile));

		((Spinner) b.findViewById(R.id.editState)).setSelection(1); // Karnataka
		idle();
		ListAdapter cities = ((AutoCompleteTextView) b.findViewById(R.id.editCity)).getAdapter();
		assertEquals(2, cities.getCount());
		assertEquals("Bengaluru Mysore", cities.getItem(0) + " " + cities.getItem(1));

		// The hour shows in 12-hour form and the minute with a leading zero: 0:05 shows "12:05"
		// and 13:07 shows "1:07".
		for (int[] time : new int[][] { { 0, 5, 12 }, { 13, 7, 1 } }) {
			b.setTime(null);
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(time[0], time[1]);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(time[2] + ":0" + time[1], text(b, R.id.txtPickUpTime));
		}

		type(b, R.id.editCity, "Mysore");
		String token = SPManager.getStringValueFromSP("access_token");
		// Proceed renews the token. The payment intent carries a token that differs from the
		// earlier one and matches the newly stored one.
		click(b, R.id.buttonProceed);
		Intent pay = shadowOf(b).getNextStartedActivity();
		assertEquals(PaymentGatewayActivity.class.getName(), pay.getComponent().getClassName());
		assertNotEquals(token, pay.getStringExtra("access_token"));
		assertEquals(SPManager.getStringValueFromSP("access_token"), pay.getStringExtra("access_token"));
		// The advance is 20% of the price: 1000 gives 200.
		assertEquals("Test User 2 Mysore 1:07 Delhi Agra 14 1000 200", pay.getStringExtra("name") + " " + pay.getStringExtra("state")
				+ " " + pay.getStringExtra("city") + " " + pay.getStringExtra("pickuptime") + " " + pay.getStringExtra("origin")
				+ " " + pay.getStringExtra("destination") + " " + pay.getStringExtra("v_id") + " " + pay.getStringExtra("price")
				+ " " + pay.getIntExtra("advance", 0));
	}

	@Test
	public void advanceIsTwentyPercentRoundedUp() {
		// Clearing arrayCabs leaves a single cab priced 1001. 20% is 200.2, which must round up to
		// 201.
		Home.arrayCabs.clear(); // no stand-in price has a fraction in its 20%: 1001 gives 200.2
		Home.arrayCabs.add(new Cabs("3", "a", "2", "m", "3", "4", "2021", "n", new String[0], "12", "250", "300", "1", "1", "1", "1", "1001", "3.5"));
		BookingPage b = start(BookingPage.class);
		b.gotoPaymentGateway(null);
		assertEquals(201, shadowOf(b).getNextStartedActivity().getIntExtra("advance", 0));
	}

	@Test
	@Config(shadows = PostShadow.class)
	public void paymentPageGetsTheCabChosenBeforeLogin() {
		// The cab chosen while logged out (row 10) has to survive login, which opens BookingPage
		// directly.
		LoginActivity l = start(LoginActivity.class, book(open(search(), 10), R.id.buttonYes)); // Honda City, 2500
		type(l, R.id.editLoginEmail, "user@example.com");
		type(l, R.id.editLoginPassword, "secret1");
		click(l, R.id.buttonBook);
		BookingPage b = follow(l, BookingPage.class);
		// The ampersand and spaces check the form encoding: "12 A&B Road" must be posted as
		// "12%20A%26B%20Road".
		type(b, R.id.editPickUpAddress, "12 A&B Road");
		click(b, R.id.buttonProceed);
		follow(b, PaymentGatewayActivity.class);
		// The post must go to /process-payment on the server named by api.server, with the form
		// starting at the user's name.
		assertTrue(PostShadow.posted, PostShadow.posted.startsWith(System.getProperty("api.server") + "/process-payment?id=3 name=Test%20User&u_id=1&"));
		assertTrue(PostShadow.posted, PostShadow.posted.contains("&address=12%20A%26B%20Road&"));
		// The advance of 500 is 20% of the Honda City's price of 2500.
		assertTrue(PostShadow.posted, PostShadow.posted.contains("&v_id=3&price=2500&advance=500&"));
	}

	@Test
	public void bookPostsToPaymentWhichStaysUnpaid() {
		String r = UserFunction.book("Ann", "a@example.com", "9000000000", "1:07", "2", "Mysore", "Area", "1 Road", "rt", "at",
				"Delhi", "Agra", "2099-05-01", "2099-05-03", "3", "2500", "500", "payment", "android");
		// Calling the book service directly is expected to fail with error "402" and return data
		// with status "unpaid" and the vehicle id and advance that were sent.
		assertFalse(MyJsonParser.isSuccess(r));
		assertEquals("402", MyJsonParser.getJsonArray(r, "error")[0]);
		String data = MyJsonParser.getString(r, "data");
		assertEquals("unpaid 3 500", MyJsonParser.getString(data, "status") + " " + MyJsonParser.getString(data, "v_id") + " "
				+ MyJsonParser.getString(data, "advance"));
	}
}
