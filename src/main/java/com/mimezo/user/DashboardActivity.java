/*
 * Base activity supplying shared click handlers, each taking a View so that layouts can bind them
 * through onClick attributes. showDialog(View) asks for confirmation before returning Home, and
 * gotoHome clears the stack above Home and ends the current screen. gotoMyAccount checks the
 * "loggedin" flag: it opens the account screen directly or reuses the same dialog layout to offer
 * signup or login instead. The other handlers open booking confirmation or go back, each with a
 * slide animation.
 */
package com.mimezo.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mimezo.user.sharedpreferences.SPManager;

public class DashboardActivity extends Activity
{

	/**
	 * Overloads the framework's showDialog(int); a subclass calling showDialog with an int reaches
	 * the framework's managed dialog, not this method.
	 */
	public void showDialog(View v)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Taps outside don't close the dialog, so the user has to choose a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.layout_dialog);

		Button no = (Button) dialog.findViewById(R.id.buttonCancel);
		Button yes = (Button) dialog.findViewById(R.id.buttonYes);

		no.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Dismissed before gotoHome finishes this activity, so the dialog is not left on a
				// finishing window.
				dialog.dismiss();
				gotoHome(v);

			}
		});

		dialog.show();
	}

	public void gotoBookingConfirmation(View v)
	{
		Intent it = new Intent(this, BookingConfirmation.class);
		startActivity(it);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public void gotoBack(View v)
	{
		finish();
		overridePendingTransition(R.anim.slide_out_right_menu, R.anim.slide_in_right);
	}

	public void gotoHome(View v)
	{
		Intent it = new Intent(this, Home.class);
		// If Home is already in the task, the activities above it are removed instead of a second
		// Home being stacked.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		overridePendingTransition(R.anim.slide_out_right_menu, R.anim.slide_in_right);
		finish();
	}

	public void gotoMyAccount(View v)
	{
		// Decides between opening the account screen directly and asking the user to sign up or
		// log in.
		if (SPManager.getBooleanValueFromSP("loggedin"))
		{
			Intent toAccountPage = new Intent(getApplicationContext(), MyAccountActivity.class);
			toAccountPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toAccountPage);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left_menu);
		}
		else
		{
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.layout_dialog);

			TextView question = (TextView) dialog.findViewById(R.id.textMessage);
			Button no = (Button) dialog.findViewById(R.id.buttonCancel);
			Button yes = (Button) dialog.findViewById(R.id.buttonYes);

			// Same layout as showDialog, relabelled: the cancel button becomes Signup and the yes
			// button becomes Login.
			question.setText("You are not logged in!");
			no.setText("Signup");
			yes.setText("Login");

			no.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
					Intent toSignupPage = new Intent(getApplicationContext(), SignupActivity.class);
					// The action string travels with the intent, so the signup screen can tell
					// this request apart from other launches.
					toSignupPage.setAction("action_proceed_to_myaccount");
					toSignupPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(toSignupPage);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left_menu);
				}
			});

			yes.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
					Intent toLoginPage = new Intent(getApplicationContext(), LoginActivity.class);
					toLoginPage.setAction("action_proceed_to_myaccount");
					toLoginPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(toLoginPage);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left_menu);

				}
			});

			dialog.show();
		}
	}
}
