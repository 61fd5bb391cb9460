/*
 * Collects three star ratings, tagged "d", "a" and "v", plus a free-text comment, and posts them
 * with UserFunction.ratingSubmit. The three int counters are the real rating state, and the
 * fifteen star images only mirror them: each tap repaints a single star. Positive handlers raise
 * the count and then paint the star at the new count. Negative handlers paint the star at the
 * current count and then lower it, so both directions touch the same star. A successful submit, or
 * the home button, returns to Home and finishes this screen.
 */
package com.mimezo.user;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mimezo.user.notification.AlarmReceiver;
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.webservices.UserFunction;

public class UserFeedback extends Activity {

	/**
	 * Five star views per category; the rate methods pick one by the category's current count, so
	 * starX3 is the star that changes when that count moves between 2 and 3.
	 */
	ImageView starD1, starD2, starD3, starD4, starD5, starA1, starA2, starA3, starA4, starA5, starV1, starV2, starV3, starV4, starV5;
	/**
	 * Counts stay within 0..5 because the handlers clamp them; 0 means no star is painted as
	 * rated.
	 */
	int starD = 0;
	int starA = 0;
	int starV = 0;
	/**
	 * Holds only the tag of the last category tapped and is passed straight to rateNegative or
	 * ratePositive.
	 */
	String rateX = "";
	EditText editComments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById calls below only find views after setContentView has inflated this
		// layout.
		setContentView(R.layout.user_feedback);

		starA1 = (ImageView) findViewById(R.id.starA1);
		starA2 = (ImageView) findViewById(R.id.starA2);
		starA3 = (ImageView) findViewById(R.id.starA3);
		starA4 = (ImageView) findViewById(R.id.starA4);
		starA5 = (ImageView) findViewById(R.id.starA5);

		starD1 = (ImageView) findViewById(R.id.starD1);
		starD2 = (ImageView) findViewById(R.id.starD2);
		starD3 = (ImageView) findViewById(R.id.starD3);
		starD4 = (ImageView) findViewById(R.id.starD4);
		starD5 = (ImageView) findViewById(R.id.starD5);

		starV1 = (ImageView) findViewById(R.id.starV1);
		starV2 = (ImageView) findViewById(R.id.starV2);
		starV3 = (ImageView) findViewById(R.id.starV3);
		starV4 = (ImageView) findViewById(R.id.starV4);
		starV5 = (ImageView) findViewById(R.id.starV5);

		editComments = (EditText) findViewById(R.id.editComment);

	}
	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every start, not only the first, so the feedback notification is dismissed
		// whenever this screen comes back into view.
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(AlarmReceiver.NOTIFICATION_ID);
	}

	// for negative feedback
	public void negativeA(View view) {
		rateX = "a";
		rateNegative(starA, rateX);
		if (starA > 0) {
			starA--;
		}
	}

	public void negativeD(View view) {
		rateX = "d";
		rateNegative(starD, rateX);
		if (starD > 0) {
			starD--;
		}
	}

	public void negativeV(View view) {
		rateX = "v";
		rateNegative(starV, rateX);
		if (starV > 0) {
			starV--;
		}
	}

	// for positive feedback
	public void positiveA(View view) {
		// The increment is capped before painting: from 2, starA becomes 3 and star A3 is painted
		// rated. At 5 the count stays 5 and A5 is simply painted rated again.
		if (starA < 5) {
			starA++;
		}
		rateX = "a";
		ratePositive(starA, rateX);
	}

	public void positiveD(View view) {
		if (starD < 5) {
			starD++;
		}
		rateX = "d";
		ratePositive(starD, rateX);
	}

	public void positiveV(View view) {
		if (starV < 5) {
			starV++;
		}
		rateX = "v";
		ratePositive(starV, rateX);
	}

	/**
	 * Changes only the one view named by the count and the tag. A count outside 1..5, or a tag
	 * other than "v", "d" or "a", paints nothing, and stars below the count keep their rated
	 * image.
	 */
	private void rateNegative(int starRating, String type) {

		switch (starRating) {
		case 1:
			if (type.contentEquals("v"))
				starV1.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("d"))
				starD1.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("a"))
				starA1.setImageResource(R.drawable.star_unrated);

			break;
		case 2:
			if (type.contentEquals("v"))
				starV2.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("d"))
				starD2.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("a"))
				starA2.setImageResource(R.drawable.star_unrated);

			break;
		case 3:
			if (type.contentEquals("v"))
				starV3.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("d"))
				starD3.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("a"))
				starA3.setImageResource(R.drawable.star_unrated);

			break;
		case 4:
			if (type.contentEquals("v"))
				starV4.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("d"))
				starD4.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("a"))
				starA4.setImageResource(R.drawable.star_unrated);

			break;
		case 5:
			if (type.contentEquals("v"))
				starV5.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("d"))
				starD5.setImageResource(R.drawable.star_unrated);
			if (type.contentEquals("a"))
				starA5.setImageResource(R.drawable.star_unrated);

			break;

		default:
			break;
		}
	}

	/**
	 * Mirror of rateNegative that sets the rated image instead; it is called after the count has
	 * already been increased.
	 */
	private void ratePositive(int starRating, String type) {

		switch (starRating) {
		case 1:
			if (type.contentEquals("v"))
				starV1.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("d"))
				starD1.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("a"))
				starA1.setImageResource(R.drawable.star_rated);

			break;
		case 2:
			if (type.contentEquals("v"))
				starV2.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("d"))
				starD2.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("a"))
				starA2.setImageResource(R.drawable.star_rated);

			break;
		case 3:
			if (type.contentEquals("v"))
				starV3.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("d"))
				starD3.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("a"))
				starA3.setImageResource(R.drawable.star_rated);

			break;
		case 4:
			if (type.contentEquals("v"))
				starV4.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("d"))
				starD4.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("a"))
				starA4.setImageResource(R.drawable.star_rated);

			break;
		case 5:
			if (type.contentEquals("v"))
				starV5.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("d"))
				starD5.setImageResource(R.drawable.star_rated);
			if (type.contentEquals("a"))
				starA5.setImageResource(R.drawable.star_rated);

			break;

		default:
			break;
		}
	}

	/**
	 * Sends the counts as decimal strings in the order d, v, a, followed by the comment. If
	 * MyJsonParser.isSuccess rejects the reply, the screen stays open with every count unchanged.
	 */
	public void rateSubmit(View view) {
		String comments = editComments.getText().toString();
		String json = UserFunction.ratingSubmit(starD + "", starV + "", starA + "", comments);
		if (MyJsonParser.isSuccess(json)) {

			Intent intent = new Intent(UserFeedback.this, Home.class);
			// CLEAR_TOP removes any activities above an existing Home in the task, and finish()
			// also takes this screen off the stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Leaves for Home without submitting, so the counts and the comment are discarded.
	 */
	public void goHome(View view) {
		Intent intent = new Intent(UserFeedback.this, Home.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}
