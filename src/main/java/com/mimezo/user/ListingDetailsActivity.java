/*
 * Shows one cab listing, chosen by the "position" extra, from Home.arrayCabs. onCreate binds the
 * views and fills in the route, dates, agency and star rating. It then hands the cab's photo URLs
 * to a ViewPager, whose page listener shows or hides the left and right arrows. Two collapsible
 * panels, car features and fares, each have a handler that flips a flag, rotates an arrow icon and
 * fills the panel from the same Cabs object. gotoBookingPage sends the booking details either
 * straight to BookingPage or, when the user is not logged in, to the signup or login screen.
 */
package com.mimezo.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimezo.user.models.Cabs;
import com.mimezo.user.sharedpreferences.SPManager;

public class ListingDetailsActivity extends DashboardActivity implements AnimationListener{
	
	/* Defining Variables */
	//Components
	ImageView imgStar1,imgStar2,imgStar3,imgStar4,imgStar5;
	ViewPager pager;
	ImageView imageLeft,imageRight,imageDown,imageFareDown;
	TextView textFrom,textTo, textEndDate,textStartDate,textAgencyName;
	RelativeLayout layoutFareDetails;
	LinearLayout layoutCarInformation, layoutFares;
	
	//Actual Objects
	String[] imageUrls;
	/**
	 * Loaded once in onCreate. animrotate and animrotateBack are shared by both panel arrows, and
	 * only animMove has this activity as its listener.
	 */
	Animation animMove, animMoveBack,animrotate,animrotateBack;
	/**
	 * Entry of Home.arrayCabs at index position; every panel, dialog and booking handler reads it,
	 * so it must be set before any of them run.
	 */
	Cabs cabs;
	/**
	 * Index from the launching intent (0 when absent), passed on unchanged to the booking, signup
	 * and login screens.
	 */
	int position;
	/**
	 * Raw route strings from the intent; they are shown with "From "/"To " prefixes but forwarded
	 * without them.
	 */
	String from,to;
	
	//Flags
	boolean flagMoved=false,flagFareMoved=false;
	
	/**
	 * The rating text is parsed as a float and rounded up, so "3.2" becomes 4 and marks stars 1 to
	 * 4. A result of 0 or less, or above 5 (e.g. "5.5" gives 6), matches no case and leaves every
	 * star as laid out. Non-numeric text makes parseFloat throw NumberFormatException.
	 */
	private void setRating(String rating){
		
		// Falls through so that every star up to the rounded-up rating is marked
		switch((int)Math.ceil(Float.parseFloat(rating))){
			case 5:
				imgStar5.setImageResource(R.drawable.star_rated);
			case 4:
				imgStar4.setImageResource(R.drawable.star_rated);
			case 3:
				imgStar3.setImageResource(R.drawable.star_rated);
			case 2:
				imgStar2.setImageResource(R.drawable.star_rated);
			case 1:
				imgStar1.setImageResource(R.drawable.star_rated);
		}
	}
	
	private void setupViewPager(){
		// Index of the last photo: 3 URLs give 2. It is final so the anonymous listener below can
		// capture it; an empty array gives -1, which no page position matches.
		final int MAX = imageUrls.length-1;
		
		pager = (ViewPager) findViewById(R.id.pager);
    	ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls,this);
    	pager.setAdapter(adapter);
    	pager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The arrows hide at either end of the pager, and the other one shows. Position 0 is
				// tested first, so it wins when the first page is also the last.
				if (position == 0) {
					imageLeft.setVisibility(View.INVISIBLE);
					imageRight.setVisibility(View.VISIBLE);
				} else if (position == MAX) {
					imageRight.setVisibility(View.INVISIBLE);
					imageLeft.setVisibility(View.VISIBLE);
				} else{
					imageLeft.setVisibility(View.VISIBLE);
					imageRight.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
	}
	
	/**
	 * Builds a titleless dialog from dialog_car_information and hides each feature row whose flag
	 * in cabs is "0". Any other flag value leaves that row as the layout defines it. Each call
	 * inflates a fresh view and a new dialog.
	 */
	private void showDialog(){
		final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_car_information, null);
        
        //Getting references
        TextView textAC      = (TextView) view.findViewById(R.id.textAC);
        TextView textLC      = (TextView) view.findViewById(R.id.textLC);
        TextView textGPS     = (TextView) view.findViewById(R.id.textGPS);
        TextView textOption5 = (TextView) view.findViewById(R.id.textOption5);
        
        if(cabs.getAC().contentEquals("0")) textAC.setVisibility(View.GONE);
        if(cabs.getLC().contentEquals("0")) textLC.setVisibility(View.GONE);
        if(cabs.getGPS().contentEquals("0")) textGPS.setVisibility(View.GONE);
        if(cabs.getOPTION_5().contentEquals("0")) textOption5.setVisibility(View.GONE);
        
        //Setting content view & showing dialog
        dialog.setContentView(view);
        dialog.show();
	}
	
	/**
	 * Same titleless-dialog pattern as showDialog, using dialog_fare_details, with the TA/DA
	 * amount shown after a fixed label.
	 */
	private void showFareDialog(){
		final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_fare_details, null);
        
        //Getting references
        TextView textTADA       = (TextView) view.findViewById(R.id.textTADA);
        TextView textRatePerKm  = (TextView) view.findViewById(R.id.textRatePerKm);

        textTADA.setText("TA/DA Per Day -  " + cabs.getTA_DA());
        textRatePerKm.setTag("Rate per KM - " + cabs.getRATE_PER_KM());
        
        //Setting content view & showing dialog
        dialog.setContentView(view);
        dialog.show();
	}
	
	/* EVENT HANDLING METHODS */
	public void showCarInfo(View view){
		
		// flagMoved records whether the car panel is open. Each call flips it, so calls alternate
		// open and close, starting from closed.
		if(flagMoved){
			flagMoved = false;
			imageDown.startAnimation(animrotateBack);
			// Closing only hides the panel; feature rows made visible on an earlier open keep that
			// visibility.
			layoutCarInformation.setVisibility(View.GONE);
		}
		else{
			flagMoved = true;
			imageDown.startAnimation(animrotate);
			layoutCarInformation.setVisibility(View.VISIBLE);
			
			// Looked up in the activity's own layout on every open, not in a dialog view.
			TextView textAC      = (TextView) findViewById(R.id.textAC);
	        TextView textLC      = (TextView) findViewById(R.id.textLC);
	        TextView textGPS     = (TextView) findViewById(R.id.textGPS);
	        TextView textOption5 = (TextView) findViewById(R.id.textOption5);
	        
	        // Only a flag of "1" changes visibility here. Rows with any other value keep whatever
	        // visibility they already have, because nothing in this method hides them.
	        if(cabs.getAC().contentEquals("1"))      textAC.setVisibility(View.VISIBLE);
	        if(cabs.getLC().contentEquals("1"))      textLC.setVisibility(View.VISIBLE);
	        if(cabs.getGPS().contentEquals("1"))     textGPS.setVisibility(View.VISIBLE);
	        if(cabs.getOPTION_5().contentEquals("1")) textOption5.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same toggle as showCarInfo, using its own flag and arrow but the shared rotate animations.
	 */
	public void showFareDetails(View view){
		if(flagFareMoved){
			flagFareMoved = false;
			imageFareDown.startAnimation(animrotateBack);
			layoutFares.setVisibility(View.GONE);
		}else{
			flagFareMoved = true;
			imageFareDown.startAnimation(animrotate);
			layoutFares.setVisibility(View.VISIBLE);
			
			TextView textTADA       = (TextView) findViewById(R.id.textTADA);
	        TextView txtRatePerKm  = (TextView) findViewById(R.id.txtRatePerKm);
			TextView txtRatePerHr  = (TextView) findViewById(R.id.txtRatePerHr);

	        // Rewritten on every open from cabs, each value after a label, e.g. "Rate per KM - "
	        // followed by the cab's rate.
	        textTADA.setText("TA/DA Per Day -  " + cabs.getTA_DA());
	        txtRatePerKm.setText("Rate per KM - " + cabs.getRATE_PER_KM());
			txtRatePerHr.setText("Rate per HR - " + cabs.getRATE_PER_HR());
		}
				
	}
	
	public void gotoBookingPage(View view){
		// LoginActivity sets this shared-preference flag to true after a successful login.
		if(SPManager.getBooleanValueFromSP("loggedin")){
			Intent intent = new Intent(this,com.mimezo.user.BookingPage.class);
	    	intent.putExtra("from" , from);
	    	intent.putExtra("to"   , to);
	    	// Dates come from the displayed TextViews, which onCreate filled from the incoming
	    	// "start" and "end" extras.
	    	intent.putExtra("start", textStartDate.getText().toString());
	    	intent.putExtra("end"  , textEndDate.getText().toString());
			// The keys used here (from, to, start, end, agency, vehicle, position) are the ones
			// LoginActivity reads back when it forwards to BookingPage.
			intent.putExtra("agency",cabs.getAGENCY());
			intent.putExtra("vehicle",cabs.getMODEL());
			intent.putExtra("position", position);
	    	
			
	    	startActivity(intent);
	    	this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
		}else{
			final Dialog dialog = new Dialog(this);
			 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 // Touching outside cannot close the dialog; only the back key or one of its two
			 // buttons can.
			 dialog.setCanceledOnTouchOutside(false);
	         dialog.setContentView(R.layout.layout_dialog);
	    
			 TextView textMessage = (TextView) dialog.findViewById(R.id.textMessage);
	         Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
	         Button buttonYes = (Button) dialog.findViewById(R.id.buttonYes);
	            
	         textMessage.setText("You are not logged in!\nPlease login or signup to proceed");
	         // layout_dialog's cancel button is relabelled as Signup and its yes button as Login.
	         buttonCancel.setText("Signup");
	         buttonYes.setText("Login");
	         
	         buttonCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(getApplicationContext(),com.mimezo.user.SignupActivity.class);
			    	intent.putExtra("from" , from);
			    	intent.putExtra("to"   , to);
			    	intent.putExtra("start", textStartDate.getText().toString());
			    	intent.putExtra("end"  , textEndDate.getText().toString());
					intent.putExtra("agency",cabs.getAGENCY());
					intent.putExtra("vehicle",cabs.getMODEL());
					intent.putExtra("position", position);
					// This action tells the target screen to continue to booking; LoginActivity
					// checks for it after a successful login.
					intent.setAction("action_proceed_to_booking");
					// With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target already in the task
					// is brought forward and the activities above it are removed, instead of a new
					// copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left_menu);
				}
			});
	         
	         buttonYes.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(getApplicationContext(),com.mimezo.user.LoginActivity.class);
			    	intent.putExtra("from" , from);
			    	intent.putExtra("to"   , to);
			    	intent.putExtra("start", textStartDate.getText().toString());
			    	intent.putExtra("end"  , textEndDate.getText().toString());
					intent.putExtra("agency",cabs.getAGENCY());
					intent.putExtra("vehicle",cabs.getMODEL());
					intent.putExtra("position", position);
					intent.setAction("action_proceed_to_booking");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left_menu);
				}
			});
	         dialog.show();
		}
	}
	
	/* OVERRIDDEN METHODS */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listing_detail);
		
		//initializing layouts
		layoutFareDetails = (RelativeLayout) findViewById(R.id.layoutFareDetails);
		layoutCarInformation = (LinearLayout) findViewById(R.id.layoutCarInformation);
		layoutFares = (LinearLayout) findViewById(R.id.layoutFares);
		
		// Arrow icons of the car and fare panels, rotated each time a panel toggles.
		imageDown     = (ImageView) findViewById(R.id.imageView9);
		imageFareDown = (ImageView) findViewById(R.id.imageView10);
		
		animMove = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		animMoveBack = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_back);
		animrotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		animrotateBack = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_back);
		// Only animMove reports to this activity, so onAnimationEnd reacts to that animation
		// alone.
		animMove.setAnimationListener(this);
		
        textFrom = (TextView) findViewById(R.id.textFrom);
        textTo = (TextView) findViewById(R.id.textTo);
        textStartDate = (TextView) findViewById(R.id.textStarDate);
        textEndDate   = (TextView) findViewById(R.id.textEndDate);
        textAgencyName= (TextView) findViewById(R.id.textAgencyName);
        imgStar1 = (ImageView) findViewById(R.id.imageView1);
        imgStar2 = (ImageView) findViewById(R.id.imageView2);
        imgStar3 = (ImageView) findViewById(R.id.imageView3);
        imgStar4 = (ImageView) findViewById(R.id.imageView4);
        imgStar5 = (ImageView) findViewById(R.id.imageView5);
        imageLeft = (ImageView) findViewById(R.id.imageLeft);
        imageRight = (ImageView) findViewById(R.id.imageRight);
        
        // The pager opens on page 0, so the left arrow starts hidden here.
        imageLeft.setVisibility(View.INVISIBLE);
        
        position = getIntent().getIntExtra("position",0);
        // A position outside Home.arrayCabs throws IndexOutOfBoundsException.
        cabs = Home.arrayCabs.get(position);
        from = getIntent().getStringExtra("from");
        to   = getIntent().getStringExtra("to");
        
        textFrom.setText("From " + from);
        textTo.setText("To " + to);
        textStartDate.setText(getIntent().getStringExtra("start"));
        textEndDate.setText(getIntent().getStringExtra("end"));
        textAgencyName.setText(cabs.getAGENCY());
        
    	String rating = cabs.getRATING();
    	// The server's literal text "null" means no rating, and the stars stay as laid out.
    	if(!rating.contentEquals("null"))
        	setRating(rating);
    	
    	// Must be assigned before setupViewPager, which sizes MAX and the adapter from this array.
    	imageUrls    = cabs.getPHOTOS();
    	setupViewPager();
		
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    this.overridePendingTransition(R.anim.slide_out_right,R.anim.slide_in_right);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Runs when animMove ends and makes the car panel visible.
		layoutCarInformation.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}
