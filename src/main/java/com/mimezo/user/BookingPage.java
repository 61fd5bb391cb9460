/*
 * Collects a user's pickup details for a cab booking and sends them, with the trip data this
 * screen was started with, to PaymentGatewayActivity. onCreate fills the trip summary from Intent
 * extras, pre-fills the user fields from SPManager, picks the cab from Home.arrayCabs and shows
 * the current time. onStart loads the states into the spinner, and choosing a state loads that
 * state's cities as suggestions for the city field. The hour and minute fields are shared by
 * onCreate, the time-picker listener, updateTime and onCreateDialog. gotoPaymentGateway reads
 * everything these steps set, including stateSelectedId, which only the spinner listener assigns.
 */
package com.mimezo.user;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimezo.user.models.Cabs;
import com.mimezo.user.models.States;
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.webservices.UserFunction;

import java.util.ArrayList;
import java.util.Calendar;

public class BookingPage extends DashboardActivity
{
	TextView editFromCity, editToCity, editStartDate, editEndDate,
			editVehicle, editAgency;
	EditText editUserName, editUserEmail, editUserMobile, editPickUpAddress, editArea;
	Spinner editState;
	AutoCompleteTextView editCity;

	/**
	 * The trip values come from Intent extras in onCreate; stateSelectedId stays null until the
	 * spinner reports a selection.
	 */
	String from, to, start, end, vehicle, stateSelectedId, agency;

	/**
	 * Index into Home.arrayCabs, read from the "position" extra.
	 */
	int position;
	/**
	 * Filled in the same order as arrayState, so a spinner index also finds the matching state id
	 * here.
	 */
	ArrayList<States> arrayStates = new ArrayList<States>();

	/**
	 * Supplies the cab id and price forwarded to payment.
	 */
	Cabs cabs;

	// ***Time picker**********************************************************

	private TextView txtPickUpTime;

	/**
	 * Held in 24-hour form (0-23); updateTime converts it only for display.
	 */
	private int hour;
	private int minute;

	// This integer will uniquely define the dialog to be used for displaying
	// time picker.
	static final int TIME_DIALOG_ID = 1111;

	// Callback received when the user "picks" a time in the dialog

	private OnTimeSetListener timePickerListener = new OnTimeSetListener()
	{
		// The parameters shadow the fields, hence the BookingPage.this qualifiers; the picked time
		// is kept in the fields and then shown in the label.
		public void onTimeSet(TimePicker view, int hour, int minute)
		{
			BookingPage.this.hour = hour;
			BookingPage.this.minute = minute;
			updateTime(BookingPage.this.hour, BookingPage.this.minute);
		}
	};

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}

	// ****Time picker End*********************************************

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_page);
		this.editFromCity = (TextView) findViewById(R.id.editFromCity);
		this.editToCity = (TextView) findViewById(R.id.editToCity);
		this.editStartDate = (TextView) findViewById(R.id.editStartDate);
		this.editEndDate = (TextView) findViewById(R.id.editEndDate);
		this.editVehicle = (TextView) findViewById(R.id.editVehicle);
		this.editAgency = (TextView) findViewById(R.id.editAgency);
		this.editUserName = (EditText) findViewById(R.id.editUserName);
		this.editUserEmail = (EditText) findViewById(R.id.editUserEmail);
		this.editUserMobile = (EditText) findViewById(R.id.editUserMobile);
		this.txtPickUpTime = (TextView) findViewById(R.id.txtPickUpTime);
		this.editPickUpAddress = (EditText) findViewById(R.id.editPickUpAddress);
		this.editArea = (EditText) findViewById(R.id.editArea);
		this.editState = (Spinner) findViewById(R.id.editState);
		this.editCity = (AutoCompleteTextView) findViewById(R.id.editCity);

		// getStringExtra returns null for a missing extra, which the labels below would show as
		// the text "null".
		this.from = getIntent().getStringExtra("from");
		this.to = getIntent().getStringExtra("to");
		this.start = getIntent().getStringExtra("start");
		this.end = getIntent().getStringExtra("end");
		this.vehicle = getIntent().getStringExtra("vehicle");
		this.agency = getIntent().getStringExtra("agency");

		editFromCity.setText("From : " + from);
		editToCity.setText("To : " + to);
		editStartDate.setText("Start Date : " + start);
		editEndDate.setText("End Date : " + end);
		editVehicle.setText("Cab : " + vehicle);
		editAgency.setText("Agency : " + agency);

		editUserName.setText(SPManager.getStringValueFromSP("username"));
		editUserEmail.setText(SPManager.getStringValueFromSP("useremail"));
		editUserMobile.setText(SPManager.getStringValueFromSP("usermobile"));

		// Defaults to 0, the first cab, when the extra is absent.
		position = getIntent().getIntExtra("position", 0);

		// Home.arrayCabs must already hold an entry at this index when the screen opens.
		cabs = Home.arrayCabs.get(position);

		// get the current time

		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		// display the current time
		updateTime(hour, minute);
	}

	// display current time
	private void updateTime(int hours, int mins)
	{
		// Converts 24-hour to 12-hour without AM/PM: 0 becomes 12, 15 becomes 3, and 12 stays 12,
		// so 0:05 shows "12:05" and 15:07 shows "3:07"; minutes are zero-padded to two digits.
		int hourofday = 0;
		if (hours > 12)
		{
			hourofday = hours - 12;
		}
		else if (hours == 0)
		{
			hourofday = hours + 12;
		}
		else
		{
			hourofday = hours;
		}

		String mint = "";
		if (mins < 10)
		{
			mint = "0" + mins;
		}
		else
		{
			mint = String.valueOf(mins);
		}
		String aTime = new StringBuilder().append(hourofday).append(':')
				.append(mint).toString();

		txtPickUpTime.setText(aTime);
	}

	/**
	 * Zero-pads to two digits, e.g. 7 gives "07" and 12 gives "12".
	 */
	private static String utilTime(int value)
	{
		if (value < 10) return "0" + String.valueOf(value);
		else return String.valueOf(value);
	}

	// Used to show time picker dialog
	public void setTime(View v)
	{
		// Show the TimePickerDialog
		showDialog(TIME_DIALOG_ID);
	}

	/**
	 * Reached through the framework's showDialog(int); the picker starts from the stored hour and
	 * minute in 12-hour mode, and any other id yields no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case TIME_DIALOG_ID:
				// set time picker as current time
				return new TimePickerDialog(this, timePickerListener, hour, minute, false);

		}
		return null;
	}

	String[]					arrayCities;
	String[]					arrayState;

	@Override
	protected void onStart()
	{
		super.onStart();

		// Runs each time the activity starts, so the state list is fetched again whenever the
		// screen becomes visible.
		String result = UserFunction.getStates();
		if (MyJsonParser.isSuccess(result))
		{
			String[] jsonArray = MyJsonParser.getJsonArray(result, "data");
			// Cleared first so repeated onStart calls don't append duplicate states; arrayState is
			// rebuilt at the new length.
			arrayStates.clear();

			arrayState = new String[jsonArray.length];
			for (int i = 0; i < jsonArray.length; i++)
			{
				arrayStates.add(new States(MyJsonParser.getString(jsonArray[i], "id"), MyJsonParser.getString(
						jsonArray[i], "state")));
				arrayState[i] = MyJsonParser.getString(jsonArray[i], "state");
			}

			editState.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_spinner_dropdown,
					R.id.textSpinnerItem, arrayState));
			editState.setOnItemSelectedListener(new OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id)
				{
					// itemPosition is valid for arrayStates because both lists are filled in the
					// same order.
					stateSelectedId = arrayStates.get(itemPosition).getID();
					getCities(stateSelectedId);

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}

			});
		}

	}

	private void getCities(String state)
	{
		// When the reply is not a success, arrayCities and the current suggestions are left as
		// they were.
		String jsonResultCities = UserFunction.getCities(state);
		String[] jsonArrayCity;
		if (MyJsonParser.isSuccess(jsonResultCities))
		{
			jsonArrayCity = MyJsonParser.getJsonArray(jsonResultCities, "data");

			arrayCities = new String[jsonArrayCity.length];

			for (int i = 0; i < jsonArrayCity.length; i++)
			{
				arrayCities[i] = MyJsonParser.getString(jsonArrayCity[i], "city");
			}

			// The city field is free text; these names are only suggestions, and whatever is typed
			// is what gets forwarded.
			editCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
					arrayCities));
		}

	}

	public void gotoPaymentGateway(View v)
	{

		// Called before the request and access tokens are read from SPManager below; moving it
		// after those reads would forward the values present before the call.
		UserFunction.userRefresh();

		Log.i("Mydata", "New Access token received");

		Intent toPaymentPage = new Intent(this, PaymentGatewayActivity.class);
		toPaymentPage.putExtra("name", editUserName.getText().toString());
		toPaymentPage.putExtra("email", editUserEmail.getText().toString());
		toPaymentPage.putExtra("mobile", editUserMobile.getText().toString());
		// The label text is in 12-hour form without AM/PM, as written by updateTime.
		toPaymentPage.putExtra("pickuptime", txtPickUpTime.getText().toString());
		// The state is sent as its id, while the city is sent as typed text.
		toPaymentPage.putExtra("state", stateSelectedId);
		toPaymentPage.putExtra("city", editCity.getText().toString());
		toPaymentPage.putExtra("area", editArea.getText().toString());
		toPaymentPage.putExtra("address", editPickUpAddress.getText().toString());
		toPaymentPage.putExtra("request_token", SPManager.getStringValueFromSP("request_token"));
		toPaymentPage.putExtra("access_token", SPManager.getStringValueFromSP("access_token"));
		toPaymentPage.putExtra("origin", from);
		toPaymentPage.putExtra("destination", to);
		toPaymentPage.putExtra("start", start);
		toPaymentPage.putExtra("end", end);
		toPaymentPage.putExtra("v_id", cabs.getCAB_ID());
		toPaymentPage.putExtra("price", cabs.getPRICE());
		// The advance is 20% of the price rounded up, e.g. a price of "1499" gives 299.8 and so
		// 300; the price string must parse as an integer.
		int advance = (int) Math.ceil(.20 * Integer.parseInt(cabs.getPRICE()));
		toPaymentPage.putExtra("advance", advance);
		toPaymentPage.putExtra("payment_page", "payment");
		toPaymentPage.putExtra("mobiletag", "android");
		startActivity(toPaymentPage);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	}
}
