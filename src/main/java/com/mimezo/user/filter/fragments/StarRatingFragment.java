/*
 * Offers six star-rating filter checkboxes, for one to five stars and for no star, each mirrored
 * to its own boolean key in SPManagerFilter. On creation, saved states are restored first and
 * listeners are attached afterwards. Every later toggle writes the box's new state under its key,
 * so the choice survives the fragment being recreated.
 */
package com.mimezo.user.filter.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mimezo.user.R;
import com.mimezo.user.sharedpreferences.SPManagerFilter;

public class StarRatingFragment extends Fragment implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	/**
	 * The boxes pair with the keys one_star, two_star, three_star, four_star, five_star and
	 * no_star; getSavedValue and the switch in onCheckedChanged must use the same pairs.
	 */
	CheckBox checkOneStar, checkTwoStar, checkThreeStar, checkFourStar,
			checkFiveStar, checkNoStar;
	String TAG = "StarRating";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.star_rating_fragment, container, false);

		checkOneStar = (CheckBox) view.findViewById(R.id.checkOneStar);
		checkTwoStar = (CheckBox) view.findViewById(R.id.checkTwoStar);
		checkThreeStar = (CheckBox) view.findViewById(R.id.checkThreeStar);
		checkFourStar = (CheckBox) view.findViewById(R.id.checkFourStar);
		checkFiveStar = (CheckBox) view.findViewById(R.id.checkFiveStar);
		checkNoStar = (CheckBox) view.findViewById(R.id.checkNoStar);

		// Restoring runs before the listeners are set, so these setChecked calls never reach
		// onCheckedChanged and write nothing back.
		getSavedValue(checkOneStar, "one_star");
		getSavedValue(checkTwoStar, "two_star");
		getSavedValue(checkThreeStar, "three_star");
		getSavedValue(checkFourStar, "four_star");
		getSavedValue(checkFiveStar, "five_star");
		getSavedValue(checkNoStar, "no_star");

		checkOneStar.setOnCheckedChangeListener(this);
		checkTwoStar.setOnCheckedChangeListener(this);
		checkThreeStar.setOnCheckedChangeListener(this);
		checkFourStar.setOnCheckedChangeListener(this);
		checkFiveStar.setOnCheckedChangeListener(this);
		checkNoStar.setOnCheckedChangeListener(this);

		return view;
	}

	/**
	 * Only a saved true changes the box; a saved false or missing value leaves the box in the
	 * state the layout inflated it in.
	 */
	private void getSavedValue(CheckBox checkBox, String keyName) {

		if (SPManagerFilter.getBooleanValueFromSP(keyName))
			checkBox.setChecked(true);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// below function is used to put checkbox state to SharedPreferences
		switch (buttonView.getId()) {
		case R.id.checkFiveStar:
			if (isChecked)
				SPManagerFilter.putBooleanValueSP("five_star", true);
			else
				SPManagerFilter.putBooleanValueSP("five_star", false);
			break;
		case R.id.checkFourStar:
			if (isChecked)
				SPManagerFilter.putBooleanValueSP("four_star", true);
			else
				SPManagerFilter.putBooleanValueSP("four_star", false);
			break;
		case R.id.checkThreeStar:
			if (isChecked)
				SPManagerFilter.putBooleanValueSP("three_star", true);
			else
				SPManagerFilter.putBooleanValueSP("three_star", false);
			break;
		case R.id.checkTwoStar:
			if (isChecked)
				SPManagerFilter.putBooleanValueSP("two_star", true);
			else
				SPManagerFilter.putBooleanValueSP("two_star", false);
			break;
		case R.id.checkOneStar:
			if (isChecked)
				SPManagerFilter.putBooleanValueSP("one_star", true);
			else
				SPManagerFilter.putBooleanValueSP("one_star", false);
			break;
		case R.id.checkNoStar:
			if (isChecked)
				SPManagerFilter.putBooleanValueSP("no_star", true);
			else
				SPManagerFilter.putBooleanValueSP("no_star", false);
			break;

		// Buttons whose ids are not listed change nothing in storage.
		default:
			break;
		}

	}

}
