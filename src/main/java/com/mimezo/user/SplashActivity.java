package com.mimezo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mimezo.user.utility.ConnectionDetector;
import com.mimezo.user.utility.Utils;

// Splash Activity. 
public class SplashActivity extends Activity {

	// thread used to display the splash screen.
	private Thread splashThread;

	// the splash activity state, cleared when the activity is destroyed.
	protected volatile boolean _active = true;

	// splash screen show time.
	protected int _splashTime = 3000;

	ConnectionDetector cd;
	Boolean isInternetPresent = false;


	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		cd = new ConnectionDetector(this);

		// get Internet status
		isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			// thread for displaying the SplashScreen
			splashThread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						// Polls every 100 ms until _splashTime is reached, so 3000 ms takes 30
						// ticks. Clearing _active ends the wait early, and Home is not started.
						while (_active && (waited < _splashTime)) {
							sleep(100);
							if (_active) {
								waited += 100;
							}
						}
					} catch (InterruptedException e) {
						finish();
					} finally {
						// The finally block runs on both the normal and the interrupted path. Home
						// is started unless the splash was left (finished or destroyed) meanwhile.
						if (_active && !isFinishing()) {
							Intent i = new Intent(getApplicationContext(), Home.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						finish();
					}
				}
			};
			splashThread.start();
		}
		else
		{
			// Internet connection is not present
			// Ask user to connect to Internet
			new Utils().displayMessageAndExit(this,"No internet!", "Sorry, unable to process. Please check your network connection or try again later.");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_active = false;
	}
}
