/*
 * Shows the signed-in user's saved details and a list of their bookings, current or past, in an
 * expandable list. Each time the screen starts, or a tab handler flips the static
 * FLAG_BOOKING_ORDER, getBookingOrder fetches the matching feed. If MyJsonParser reports success,
 * readBookingOrder rebuilds the headers, the CurrentOrder list and both adapters, then attaches
 * the one the flag selects. Because the flag is static, the last chosen tab carries over to later
 * instances of this activity. lastExpandedPosition, shared with the group expand listener, keeps
 * at most one group open, and logoutUser clears both preference stores before returning to Home.
 */
package com.mimezo.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mimezo.user.list.adapters.ExpandableListAdapter;
import com.mimezo.user.list.adapters.ExpandableListAdapterHistory;
import com.mimezo.user.models.CurrentOrder;
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.sharedpreferences.SPManagerFilter;
import com.mimezo.user.webservices.UserFunction;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends DashboardActivity {

	RadioGroup rGroup;
	RadioButton btnCurrentOrder, btnOrderHistory;
	/**
	 * Static, so it outlives this activity instance; false selects current orders and true selects
	 * history, and it is read by both getBookingOrder and readBookingOrder.
	 */
	public static boolean FLAG_BOOKING_ORDER = false;

	LinearLayout layoutMyDetails;
	TextView txtUserName;
	TextView txtUserEmail;
	TextView txtUserPhone;
	TextView txtUserAddress;
	ImageButton imageDetailsDown;

	public ExpandableListAdapter listAdapterCurrent;
	ExpandableListAdapterHistory listAdapterHistory;
	ArrayList<CurrentOrder> listDataChild;
	List<String> listDataHeader;
	/**
	 * Kept across reloads: readBookingOrder clears it instead of replacing it.
	 */
	ArrayList<CurrentOrder> arrayCurrent = new ArrayList<CurrentOrder>();
	public ExpandableListView expListView;

	Animation animrotate;
	Animation animrotateBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);

		// init views
		rGroup = (RadioGroup) findViewById(R.id.radioGroupOrder);
		btnCurrentOrder = (RadioButton) findViewById(R.id.buttonCurrentOrder);
		btnOrderHistory = (RadioButton) findViewById(R.id.buttonOrderHistory);

		layoutMyDetails = (LinearLayout) findViewById(R.id.layoutMyDetails);
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		txtUserEmail = (TextView) findViewById(R.id.txtUserEmail);
		txtUserPhone = (TextView) findViewById(R.id.txtUserPhone);
		imageDetailsDown = (ImageButton) findViewById(R.id.imageButton1);

		// Filled once in onCreate, so values changed while this activity lives are not shown until
		// it is recreated.
		txtUserName.setText(SPManager.getStringValueFromSP("username"));
		txtUserEmail.setText(SPManager.getStringValueFromSP("useremail"));
		txtUserPhone.setText(SPManager.getStringValueFromSP("usermobile"));

		// ---- Animation --- //
		animrotate = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate);
		// rotate plays on imageDetailsDown when the details open, and rotate_back plays when they
		// close.
		animrotateBack = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate_back);

		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.lvExp);

		// keep only one group expanded at a time
		expListView
				.setOnGroupExpandListener(new OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Example: with group 2 open, expanding group 5 collapses 2 and records 5.
						// Expanding the same group again, or any first expansion while the
						// position is still -1, collapses nothing.
						if (lastExpandedPosition != -1
								&& groupPosition != lastExpandedPosition)
							expListView.collapseGroup(lastExpandedPosition);
						lastExpandedPosition = groupPosition;

					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back to the screen reloads the list for whichever tab
		// the static flag last chose.
		getBookingOrder();
	}

	/**
	 * The flag picks which feed is requested from UserFunction.getBookingDetails. On a result that
	 * is not a success, the list and its adapter are left as they were.
	 */
	private void getBookingOrder() {
		String strResultMsg;
		if (FLAG_BOOKING_ORDER) {
			strResultMsg = UserFunction
					.getBookingDetails("https://api.rideshare.example/user/history");
		} else {
			strResultMsg = UserFunction
					.getBookingDetails("https://api.rideshare.example/user/current");
		}
		if (MyJsonParser.isSuccess(strResultMsg)) {
			readBookingOrder(strResultMsg);
		}
	}

	/**
	 * Parses the "data" array so that, for each element i, arrayCurrent[i], listDataHeader[i] and
	 * listDataChild[i] all describe the same booking. Group position i in either adapter therefore
	 * maps to one order.
	 */
	private void readBookingOrder(String strResultMsg) {
		String[] jsonDataArray = MyJsonParser
				.getJsonArray(strResultMsg, "data");
		// Headers and children get fresh lists, so adapters from an earlier load keep their own
		// data, while arrayCurrent is reused and must be emptied.
		arrayCurrent.clear();
		listDataHeader = new ArrayList<String>();
		listDataChild = new ArrayList<CurrentOrder>();
		for (int i = 0; i < jsonDataArray.length; i++) {
			// Example: address "12 Hill Rd", area "North", city "Springfield", state_name "East",
			// pin "400001" gives "12 Hill Rd, North, Springfield, East, PIN-400001".
			String strAddress = MyJsonParser.getString(jsonDataArray[i],
					"address")
					+ ", "
					+ MyJsonParser.getString(jsonDataArray[i], "area")
					+ ", "
					+ MyJsonParser.getString(jsonDataArray[i], "city")
					+ ", "
					+ MyJsonParser.getString(jsonDataArray[i], "state_name")
					+ ", " + "PIN-"
					+ MyJsonParser.getString(jsonDataArray[i], "pin");
			// The argument order must match CurrentOrder's constructor, with the composed address
			// placed between pickup_time and id.
			arrayCurrent.add(new CurrentOrder(MyJsonParser.getString(
					jsonDataArray[i], "origin"), MyJsonParser.getString(
					jsonDataArray[i], "destination"), MyJsonParser.getString(
					jsonDataArray[i], "start"), MyJsonParser.getString(
					jsonDataArray[i], "end"), MyJsonParser.getString(
					jsonDataArray[i], "model"), MyJsonParser.getString(
					jsonDataArray[i], "number"), MyJsonParser.getString(
					jsonDataArray[i], "name"), MyJsonParser.getString(
					jsonDataArray[i], "mobile"), MyJsonParser.getString(
					jsonDataArray[i], "pickup_time"), strAddress,
					MyJsonParser.getString(jsonDataArray[i], "id"),
					MyJsonParser.getString(jsonDataArray[i], "advance"),
					MyJsonParser.getString(jsonDataArray[i], "canceled"),
					MyJsonParser.getString(jsonDataArray[i], "rated"),
					MyJsonParser.getString(jsonDataArray[i], "driver_name")));

			// The header joins id, origin, destination, start, end, model and number with single
			// spaces, e.g. "17 A B 10:00 12:00 Sedan 4521".
			listDataHeader.add(MyJsonParser.getString(jsonDataArray[i], "id")
					+ " "
					+ MyJsonParser.getString(jsonDataArray[i], "origin")
					+ " "
					+ MyJsonParser.getString(jsonDataArray[i], "destination")
					+ " "
					+ MyJsonParser.getString(jsonDataArray[i], "start")
					+ " "
					+ MyJsonParser.getString(jsonDataArray[i], "end")
					+ " "
					+ MyJsonParser.getString(jsonDataArray[i], "model")
					+ " "
					+ MyJsonParser.getString(jsonDataArray[i], "number"));
			// i always equals the list's current size here, so add(i, ...) appends.
			listDataChild.add(i, arrayCurrent.get(i));

		}
		// Both adapters are built from the same lists on every load, and only the one matching the
		// flag is attached to the list view.
		listAdapterCurrent = new ExpandableListAdapter(MyAccountActivity.this,
				listDataHeader, listDataChild);
		listAdapterHistory = new ExpandableListAdapterHistory(
				MyAccountActivity.this, listDataHeader, listDataChild);

		if (FLAG_BOOKING_ORDER) {
			expListView.setAdapter(listAdapterHistory);
		} else {
			expListView.setAdapter(listAdapterCurrent);
		}
	}

	/**
	 * The View parameter gives it a click-handler signature. It selects current orders, highlights
	 * this tab in white, dims the other in black and reloads.
	 */
	public void currentOrder(View v) {
		FLAG_BOOKING_ORDER = false;
		btnCurrentOrder.setTextColor(Color.WHITE);
		btnOrderHistory.setTextColor(Color.BLACK);
		getBookingOrder();
	}

	/**
	 * Mirror of currentOrder for the history tab: the flag goes to true and the colours swap.
	 */
	public void orderHistory(View v) {
		FLAG_BOOKING_ORDER = true;
		btnOrderHistory.setTextColor(Color.WHITE);
		btnCurrentOrder.setTextColor(Color.BLACK);
		getBookingOrder();
	}

	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;

	/**
	 * The visibility of layoutMyDetails is the only state kept, and the animation is chosen to
	 * match the direction of the change.
	 */
	public void toggleMyDetails(View v) {
		if (layoutMyDetails.getVisibility() == View.VISIBLE) {
			layoutMyDetails.setVisibility(View.GONE);
			imageDetailsDown.startAnimation(animrotateBack);
		} else {
			layoutMyDetails.setVisibility(View.VISIBLE);
			imageDetailsDown.startAnimation(animrotate);
		}
	}

	/**
	 * Clearing both stores removes the saved user values read in onCreate. CLEAR_TOP drops any
	 * activities above an existing Home in the back stack, and finish removes this screen.
	 */
	public void logoutUser(View v) {
		SPManager.clearSharedPreferences();
		SPManagerFilter.clearSharedPreferences();
		Intent i = new Intent(MyAccountActivity.this, Home.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the slide animations apply to this closing transition.
		overridePendingTransition(R.anim.slide_out_right_menu, R.anim.slide_in_right);
	}
}
