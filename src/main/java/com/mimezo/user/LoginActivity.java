/*
 * Switches one screen among login, OTP request and password reset. pressLogin reads buttonBook's
 * label to decide which UserFunction call to make. forgetPassword sets the label to "EMAIL OTP", a
 * successful emailOTP sets it to "RESET PASSWORD", and a successful reset sets it back to "LOGIN".
 * A successful login stores "loggedin" in shared preferences. It then either resumes booking with
 * the launching intent's extras, when that intent's action is action_proceed_to_booking, or opens
 * MyAccountActivity.
 */
package com.mimezo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.utility.Utils;
import com.mimezo.user.webservices.UserFunction;

public class LoginActivity extends Activity {

	/* Defining Variables */ 
	// Components
	EditText loginEmail, loginPassword, editOTP;
	Button buttonBook,buttonForgetPwd;

	// Actual Object, Variables
	Intent intentFromBooking;
	/**
	 * action is read from the launching intent in onCreate and may be null.
	 */
	String action, email, password;

	
	
	/* HELPING METHODS */
	private void emailOTP(){
		// Forget Password
		String JSON = UserFunction.forgotPassword(loginEmail.getText()
				.toString());
		if (MyJsonParser.isSuccess(JSON)) {
			loginPassword.setVisibility(View.VISIBLE);
			editOTP.setVisibility(View.VISIBLE);
			buttonBook.setText("RESET PASSWORD");
			loginPassword.setHint("New Password");
			return;
		}
	}
	
	/* EVENT HANDLING METHOD */
	public void forgetPassword(View v){
		// Hides the password field and this button so that only the email is asked for.
		loginPassword.setVisibility(View.GONE);
		buttonForgetPwd.setVisibility(View.GONE);
		buttonBook.setText("EMAIL OTP");

	}
	
	public void pressLogin(View v) {

		// Getting view values
		email = loginEmail.getText().toString();
		

		// The button label is the mode state, so these literals must match the texts set in
		// forgetPassword, emailOTP and the reset branch.
		if (buttonBook.getText().toString().contentEquals("EMAIL OTP")) {
			if (email.length() <= 5)
				Utils.displayMessage(this, "Alert",
						"Please enter a valid Email.");
			else {
				emailOTP();
			}
		}
		else if (buttonBook.getText().toString().contentEquals("RESET PASSWORD")) {
			//Some important variables
			String password = loginPassword.getText().toString();
			String otp = editOTP.getText().toString();
		
			  //Validation
			  if (email.length() < 5 || password.length() < 5 || otp.length() < 5) {
				Utils.displayMessage(this, "Alert","Please enter valid details.");
				return;
			}
			
			  // Resetting password using valid OTP sent to the email
			  String JSON = UserFunction.resetPassword(email, password, otp);

			  if (MyJsonParser.isSuccess(JSON)) {
			 
				// Back to login mode with both fields cleared; the password field stays visible
				// from emailOTP.
				editOTP.setVisibility(View.GONE);
				buttonBook.setText("LOGIN");
				loginEmail.setText("");
				loginPassword.setText("");
				loginPassword.setHint("Password");
				buttonForgetPwd.setVisibility(View.VISIBLE);
			} else {
				Utils.displayMessage(this, "Server Response",
						"Invalid OTP code.");
			}
				
		}else {// Implies "LOGIN" button click
			password = loginPassword.getText().toString();
			
			String JSON = UserFunction.loginUser(email, password);
			if (MyJsonParser.isSuccess(JSON)) {
				SPManager.putBooleanValueSP("loggedin", true);

			} else {
				// Exceptional case: display error messages
				String[] errorCodes = MyJsonParser.getJsonArray(JSON, "error");
				int i;
				for (i = 0; i < errorCodes.length; i++) {
					switch (errorCodes[i]) {

					case "104":
						Utils.displayMessage(this, "Alert",
								"Invalid Credentials");
						break;
					default:
						break;
					}
				}

				// Returning here keeps a failed login from navigating anywhere.
				return;
			}// else ends

			// Calling equals on the literal handles a null action, which takes the
			// MyAccountActivity branch.
			if ("action_proceed_to_booking".equals(action)) {
				Intent intent = new Intent(this, BookingPage.class);
				intent.putExtra("from", intentFromBooking.getStringExtra("from"));
				intent.putExtra("to", intentFromBooking.getStringExtra("to"));
				intent.putExtra("start",intentFromBooking.getStringExtra("start"));
				intent.putExtra("end",intentFromBooking.getStringExtra("end"));
				intent.putExtra("agency",intentFromBooking.getStringExtra("agency"));
				intent.putExtra("vehicle",intentFromBooking.getStringExtra("vehicle"));
				intent.putExtra("position",intentFromBooking.getIntExtra("position", 0));
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			} 
	
			else {
				Intent intent = new Intent(getApplicationContext(),com.mimezo.user.MyAccountActivity.class);
				// CLEAR_TOP together with finish() keeps this login screen from staying in the
				// back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		}
	}

	/* OVERRIDDEN METHODS */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Getting references
		loginEmail    = (EditText) findViewById(R.id.editLoginEmail);// EditText for Email
		loginPassword = (EditText) findViewById(R.id.editLoginPassword);// EditText for Password
		editOTP       = (EditText) findViewById(R.id.editOTP);// EditText for OTP
		buttonBook    = (Button) findViewById(R.id.buttonBook);// Button for Login
		buttonForgetPwd = (Button) findViewById(R.id.buttonForgetPwd);// Button for forgotten password

		intentFromBooking = getIntent();
		action = intentFromBooking.getAction();
		

	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    this.overridePendingTransition(R.anim.slide_out_right_menu,R.anim.slide_in_right);
	}
}
