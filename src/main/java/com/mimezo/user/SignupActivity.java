/*
 * Collects name, email, mobile and password, checks their minimum lengths, and registers through
 * UserFunction.registerUser when every check passes. On success it stores "registered" in
 * SPManager. It then either continues to BookingPage with the booking extras passed through, when
 * launched with action "action_proceed_to_booking", or returns to Home and clears the activities
 * above it.
 */
package com.mimezo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.utility.Utils;
import com.mimezo.user.webservices.UserFunction;

public class SignupActivity extends Activity {
	EditText loginName;
	EditText loginEmail;
	EditText loginPassword;
	EditText editLoginMobile;
	Intent intentFromBooking;
	String action;
	String name;
	String email;
	String password;
	String mobile;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_right_menu, R.anim.slide_in_right);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		loginName = (EditText)findViewById(R.id.editLoginName);
		loginEmail = (EditText)findViewById(R.id.editLoginEmail);
		loginPassword = (EditText)findViewById(R.id.editLoginPassword);
		editLoginMobile = (EditText)findViewById(R.id.editLoginMobile);
		intentFromBooking = getIntent();
		// The launch action decides where the user goes after a successful signup.
		action = intentFromBooking.getAction();

	}
	public void pressLogin(View view) {
		// Validate the form, register the user and move on
		StringBuffer sb = new StringBuffer(); 
		name = loginName.getText().toString();
		email = loginEmail.getText().toString();
		password = loginPassword.getText().toString();
		mobile = editLoginMobile.getText().toString();
		// Minimum lengths are name 1, email 4, mobile 10 and password 5; each failed check adds
		// one line, so an email "abc" with a 9-digit mobile produces two lines.
		if(name.length()<1)
			sb.append("Please write name.\n");
		if(email.length()<4)
			sb.append("Email not valid.\n");
		if(mobile.length()<10)
			sb.append("Mobile not valid.\n");
		if(password.length()<5)
			sb.append("Please enter password.\n");

		// Any failure makes the buffer longer than 1 character, so the alert is shown and
		// registration is skipped.
		if(sb.length()>1)
			Utils.displayMessage(this, "Alert", sb.toString());
		else{
			String signup = UserFunction.registerUser(name, email, mobile, password);
			// If registration is not reported as successful, nothing else happens and the form
			// stays open.
			if(MyJsonParser.isSuccess(signup)){
				SPManager.putBooleanValueSP("registered", true);
				if(action.contentEquals("action_proceed_to_booking")){
					Intent booking = new Intent(this, BookingPage.class);
					booking.putExtra("from", intentFromBooking.getStringExtra("from"));
					booking.putExtra("to", intentFromBooking.getStringExtra("to"));
					booking.putExtra("start", intentFromBooking.getStringExtra("start"));
					booking.putExtra("end", intentFromBooking.getStringExtra("end"));
					booking.putExtra("agency", intentFromBooking.getStringExtra("agency"));
					booking.putExtra("vehicle", intentFromBooking.getStringExtra("vehicle"));
					// The position defaults to 0 when the launching intent carries none.
					booking.putExtra("position", intentFromBooking.getIntExtra("position", 0));

					startActivity(booking);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else{
					Intent home = new Intent(getApplicationContext(), Home.class);
					// CLEAR_TOP together with finish() returns to the existing Home and drops this
					// screen from the stack.
					home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(home);
					finish();
				}
			}
		}

	}
}
