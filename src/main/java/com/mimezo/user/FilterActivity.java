/*
 * Shows one filter category at a time: a radio group of five categories decides which fragment
 * fills the frameFilterData container, and changeTextColor marks the checked button in a dark
 * shade and the other four in white. onCreate wires the group and both buttons to this activity,
 * then opens on the make and model category. The filter button closes the screen without returning
 * any data. The clear button wipes the stored filter values through SPManagerFilter and then
 * returns to the make and model category.
 */
package com.mimezo.user;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.mimezo.user.filter.fragments.AmenitiesFragment;
import com.mimezo.user.filter.fragments.FragmentMakeModel;
import com.mimezo.user.filter.fragments.FragmentSeats;
import com.mimezo.user.filter.fragments.PriceFragment;
import com.mimezo.user.filter.fragments.StarRatingFragment;
import com.mimezo.user.sharedpreferences.SPManagerFilter;

public class FilterActivity extends Activity implements OnCheckedChangeListener,OnClickListener{
	
	
	Button btnFilter,btnClearFilter;
	RadioButton txtMakeModel,txtSeats,txtPrice,txtStarRating,txtAmenities;
	RadioGroup rGroup;
	
	
	/**
	 * Highlights make and model and puts a new FragmentMakeModel in the container. This covers the
	 * case where checking that button produces no onCheckedChanged call because it was already
	 * checked.
	 */
	private void addFirstFragment(){
		changeTextColor(txtMakeModel, txtSeats, txtPrice, txtStarRating, txtAmenities);
		FragmentTransaction transaction = this.getFragmentManager()
											  .beginTransaction();				
		transaction.replace(R.id.frameFilterData, new FragmentMakeModel());
		transaction.commit();								  
	}
	
	/**
	 * The first button gets the dark colour and the other four get white, so their order among
	 * themselves does not matter. Every branch of onCheckedChanged passes the checked button
	 * first.
	 */
	private void changeTextColor(RadioButton tv1,RadioButton tv2, RadioButton tv3, RadioButton tv4,RadioButton tv5 ){
		tv1.setTextColor(getResources().getColor(R.color.black_shade2));
		tv2.setTextColor(getResources().getColor(R.color.white));
		tv3.setTextColor(getResources().getColor(R.color.white));
		tv4.setTextColor(getResources().getColor(R.color.white));
		tv5.setTextColor(getResources().getColor(R.color.white));
	}
	

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		FragmentTransaction transaction = this.getFragmentManager()
											  .beginTransaction();				  
		
		
		switch(checkedId){
		case R.id.txtMakeModel:
			changeTextColor(txtMakeModel, txtSeats, txtPrice, txtStarRating, txtAmenities);
			transaction.replace(R.id.frameFilterData, new FragmentMakeModel());
			break;
		case R.id.txtSeats:
			changeTextColor(txtSeats, txtMakeModel, txtPrice, txtStarRating, txtAmenities);
			transaction.replace(R.id.frameFilterData, new FragmentSeats());
			break;
		case R.id.txtPrice:
			changeTextColor(txtPrice, txtSeats, txtAmenities, txtMakeModel, txtStarRating);
			transaction.replace(R.id.frameFilterData, new PriceFragment());
			break;
		case R.id.txtStarRating:
			changeTextColor(txtStarRating, txtSeats, txtPrice, txtMakeModel, txtAmenities);
			transaction.replace(R.id.frameFilterData, new StarRatingFragment());
			break;
		case R.id.txtAmenities:
			changeTextColor(txtAmenities, txtSeats, txtPrice, txtMakeModel, txtStarRating);
			transaction.replace(R.id.frameFilterData, new AmenitiesFragment());
			break;
		default:break;
		}
		// Unlike commit, this does not throw if the activity state has already been saved; the
		// fragment swap may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}


	public void onClick(View v) {
		if(v==btnFilter){
			finish();
		}
		if(v==btnClearFilter){
			SPManagerFilter.clearSharedPreferences();
			// setChecked on a button that is already checked fires no listener, so
			// addFirstFragment still runs to swap in a fresh make and model fragment.
			txtMakeModel.setChecked(true);
			addFirstFragment();
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_filter);
		
		txtMakeModel = (RadioButton)findViewById(R.id.txtMakeModel);
		txtSeats = (RadioButton)findViewById(R.id.txtSeats);
		txtStarRating = (RadioButton)findViewById(R.id.txtStarRating);
		txtAmenities = (RadioButton)findViewById(R.id.txtAmenities);
		txtPrice = (RadioButton)findViewById(R.id.txtPrice);
		
		rGroup = (RadioGroup)findViewById(R.id.radioGroup);
		btnFilter = (Button)findViewById(R.id.btnFilter);
		btnFilter.setOnClickListener(this);
		
		btnClearFilter = (Button)findViewById(R.id.btnClearFilter);
		btnClearFilter.setOnClickListener(this);
		
		
		
		rGroup.setOnCheckedChangeListener(this);
		
		
		txtMakeModel.setChecked(true);
		addFirstFragment();
	}
}
