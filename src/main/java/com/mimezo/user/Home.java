/*
 * Collects a cab search from three inputs: a spinner of departure cities filled from the server on
 * each start, a destination field that fetches suggestions as the user types, and start and finish
 * dates picked from two dialogs. mYear, mMonth and mDay are shared by both dialogs. Once a start
 * date is picked they hold it, and it is the lowest date either picker lets the user move to.
 * pressBook sends the query, parses the first page of results into the static arrayCabs and opens
 * SearchResults with the query as extras.
 */
package com.mimezo.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimezo.user.location.GPSTracker;
import com.mimezo.user.models.Cabs;
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.utility.MyApp;
import com.mimezo.user.utility.Utils;
import com.mimezo.user.webservices.UserFunction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home extends DashboardActivity {
	
	
	/**
	 * startDateSet gates the finish dialog. Both flags decide whether pressBook sends the shown
	 * text or an empty string for that date.
	 */
	boolean startDateSet = false;
	boolean finishDateSet = false;
	GPSTracker gpsTracker;
	
	String stringLatitude;
	String stringLongitude;
	
	String fromCities[];
	String toCities[];
	String carsJson[];
	String fromCityNames[] = null;
	String toCityNames[] = null;
	String carNames[] = null;
	/**
	 * Cleared at the start of each pressBook and filled by getSearchCabs, so after a successful
	 * search it holds only that search's first page.
	 */
	public static ArrayList<Cabs> arrayCabs = new ArrayList<Cabs>();
	
	Context ctx;
	
	Spinner edtFromCity;
	AutoCompleteTextView edtToCity;
	TextView editStartDate, editFinishDate;

    // Variables for storing the selected date
    private int mYear, mMonth, mDay;

    // Constants for identifying dialogs 
    static final int START_DATE_DIALOG_ID = 0;
    static final int FINISH_DATE_DIALOG_ID = 1;


    /**
     * Two listeners are defined - for the start date
     * and finish date setting
     */

    // the callback received when the user "sets" the Date in the DatePickerDialog
    private OnDateSetListener mStartDateSetListener =
            new OnDateSetListener() {
                // Setting a start date marks it as set and resets the finish label and its flag. An
                // earlier finish date may now fall before the new start.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                	
                	mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                	startDateSet = true;
                	editFinishDate.setText("Finish Date");
                	finishDateSet = false;
                    updateDateDisplay(START_DATE_DIALOG_ID);
                }
            };

    // the callback received when the user "sets" the Date in the DatePickerDialog
    private OnDateSetListener mFinishDateSetListener =
            new OnDateSetListener() {
                // mYear, mMonth and mDay hold the finish date only while it is shown, then the start
                // date again, which stays the finish picker's lower bound.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                	
                	int startYear = mYear, startMonth = mMonth, startDay = mDay;
                	mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDateDisplay(FINISH_DATE_DIALOG_ID);
                    finishDateSet = true;
                    mYear = startYear;
                    mMonth = startMonth;
                    mDay = startDay;
                }
            };

    // updates the date in the start date and finish date TextView
    private void updateDateDisplay(int dateFlag) {
    	
    	// Both branches format the shared fields as year-month-day with a two-digit month and day,
    	// since mMonth counts from 0. For example, mMonth 8 becomes 09, mMonth 9 becomes 10, and
    	// mDay 7 becomes 07.
    	switch(dateFlag){
    	
    	case START_DATE_DIALOG_ID:{
    		String updatedMonth,updatedDate;
    		
    		// Month is 0 based so add 1
    		if(mMonth <9)
    			updatedMonth = "0"+(1+mMonth);
    		else updatedMonth=""+(1+mMonth);
    		if(mDay<10)
    			updatedDate="0"+mDay;
    		else updatedDate = ""+mDay;
    		
	        this.editStartDate.setText(
	            new StringBuilder()
	                    .append(mYear).append("-").append(updatedMonth).append("-").append(updatedDate));
	        break;
    	}
    	case FINISH_DATE_DIALOG_ID:{
    		String updatedMonth,updatedDate;
    		
    		// Month is 0 based so add 1
    		if(mMonth <9)
    			updatedMonth = "0"+(1+mMonth);
    		else updatedMonth=""+(1+mMonth);
    		if(mDay<10)
    			updatedDate="0"+mDay;
    		else updatedDate = ""+mDay;
    		
    		this.editFinishDate.setText(
	            new StringBuilder()
	                    .append(mYear).append("-").append(updatedMonth).append("-").append(updatedDate));
	        break;
    	}
    	}
    }
    
    // the dialog factory method for creating appropriate dialog
    @Override
	protected Dialog onCreateDialog(int id) {

        // Activity.showDialog calls this only the first time an id is shown and reuses that dialog
        // afterwards, so the initial picker values given here apply to that first showing. The
        // bound checks below still read the fields live on every change.
        switch (id) {
        case START_DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                    mStartDateSetListener,
                    mYear, mMonth, mDay){
            	// Snaps the picker back to the stored date when the user scrolls earlier: first by
            	// year, then by month within the same year, then by day within the same year and
            	// month. With the bound at month 5, day 10, moving to month 5, day 3 resets it,
            	// but month 6, day 3 does not.
            	@Override
            	public void onDateChanged(DatePicker view, int year,
            			int monthOfYear, int dayOfMonth) {
            	
            			if(year<mYear)
            				view.updateDate(mYear, mMonth, mDay);
            			
            			if(monthOfYear < mMonth && year == mYear)
            				view.updateDate(mYear, mMonth, mDay);
            			
            			if(dayOfMonth < mDay && year == mYear && monthOfYear == mMonth)
            				view.updateDate(mYear, mMonth, mDay);
            		
            	};
            };
            
        case FINISH_DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                    mFinishDateSetListener,
                    mYear, mMonth, mDay){
            	// These checks read the fields live. They hold the start date, so the finish date
            	// cannot move below it.
            	@Override
            	public void onDateChanged(DatePicker view, int year,
            			int monthOfYear, int dayOfMonth) {
            		if(year<mYear)
        				view.updateDate(mYear, mMonth, mDay);
        			
        			if(monthOfYear < mMonth && year == mYear)
        				view.updateDate(mYear, mMonth, mDay);
        			
        			if(dayOfMonth < mDay && year == mYear && monthOfYear == mMonth)
        				view.updateDate(mYear, mMonth, mDay);
            	};
            };
        }
        // Any other id gets no dialog, so showDialog returns false and shows nothing.
        return null;
    }

	
	/**
	 * Reads data.cities.from and data.cities.to from the response. It keeps each array's city
	 * values, in order, in fromCityNames and toCityNames, whose lengths match their arrays.
	 */
	private void getCities(String cities){
		String data = MyJsonParser.getString(cities, "data");
		String c = MyJsonParser.getString(data, "cities");
		
		fromCities = MyJsonParser.getJsonArray(c, "from");
		fromCityNames = new String[fromCities.length];
		for(int i=0;i<fromCities.length;i++){
			String fCity = MyJsonParser.getString(fromCities[i], "city");
			fromCityNames[i] = fCity;
		}
		
		toCities = MyJsonParser.getJsonArray(MyJsonParser.getString(data, "cities"), "to");
		toCityNames = new String[toCities.length];
		for(int j=0;j<toCities.length;j++){
			String toCity = MyJsonParser.getString(toCities[j], "city");
			toCityNames[j] = toCity; 
		}
	}
	
	/**
	 * carNames is one longer than the cars array because index 0 holds a prompt. Car i-1 fills
	 * name i, so three cars give four names with the prompt first.
	 */
	private void getCars(String rawData){
		String data = MyJsonParser.getString(rawData, "data");
		carsJson = MyJsonParser.getJsonArray(data, "cars");

		carNames = new String[carsJson.length+1];

		for(int i=0;i<carNames.length;i++){
			if(i==0){
				carNames[0] = "Please Select Car";
			}else 	if(i>0){
				String car = MyJsonParser.getString(carsJson[i-1], "car");
				carNames[i] = car;
			}
		}
	}
	
	
	/**
	 * Adds one Cabs per element of data.result to arrayCabs without clearing it first, and sets
	 * MyApp.page from data.details.search_count.
	 */
	private void getSearchCabs(String data){
		Log.i("Mydata", data);
		String result[] = null;
		Cabs cabs;
		String responseData = MyJsonParser.getString(data, "data");
		result = MyJsonParser.getJsonArray(responseData, "result");

		String detail = MyJsonParser.getString(responseData, "details");
		// parseInt throws NumberFormatException if search_count is not a whole number. carCount /
		// 10 is integer division, so 25 results give page 3.
		int carCount = Integer.parseInt(MyJsonParser.getString(detail, "search_count"));
		MyApp.page = carCount/10+1;
		for(int i=0;i<result.length;i++){
			
			// Each cab gets exactly six image URLs, photo1 to photo6 in that order, each being the
			// photo value appended to the server's base URL.
			String thumbnail[] = new String[6];
			thumbnail[0] = "https://api.rentals.example/"+MyJsonParser.getString(result[i], "photo1");
			thumbnail[1] = "https://api.rentals.example/"+MyJsonParser.getString(result[i], "photo2");
			thumbnail[2] = "https://api.rentals.example/"+MyJsonParser.getString(result[i], "photo3");
			thumbnail[3] = "https://api.rentals.example/"+MyJsonParser.getString(result[i], "photo4");
			thumbnail[4] = "https://api.rentals.example/"+MyJsonParser.getString(result[i], "photo5");
			thumbnail[5] = "https://api.rentals.example/"+MyJsonParser.getString(result[i], "photo6");
			
			cabs = new Cabs(MyJsonParser.getString(result[i], "id"), MyJsonParser.getString(result[i], "agency"), 
							MyJsonParser.getString(result[i], "a_id"), MyJsonParser.getString(result[i], "model_name"), 
							MyJsonParser.getString(result[i], "model"), MyJsonParser.getString(result[i], "seats"), 
							MyJsonParser.getString(result[i], "year"), MyJsonParser.getString(result[i], "number"),
							thumbnail, MyJsonParser.getString(result[i], "rpk"), MyJsonParser.getString(result[i], "rph"),
							MyJsonParser.getString(result[i], "ta"), MyJsonParser.getString(result[i], "ac"), 
							MyJsonParser.getString(result[i], "gps"), MyJsonParser.getString(result[i], "lc"), 
							MyJsonParser.getString(result[i], "o5"), MyJsonParser.getString(result[i], "price"), 
							MyJsonParser.getString(result[i], "rating"));
			arrayCabs.add(cabs);
		}
	}
	
	
	
	
	/**
	 * Only finds views and attaches listeners here; the departure cities are loaded in onStart,
	 * which runs after this.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.home);
		
		ctx = this;
		
		edtFromCity = (Spinner)findViewById(R.id.editFromCity);
		edtToCity = (AutoCompleteTextView)findViewById(R.id.editToCity);
		

		editStartDate = (TextView)findViewById(R.id.editStartDate);
		editFinishDate = (TextView)findViewById(R.id.editFinishDate);
		
		edtToCity.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			// Fetches suggestions only once at least two characters are typed. Only a successful
			// response replaces the dropdown adapter with the returned city names; otherwise the
			// previous suggestions stay.
			public void afterTextChanged(Editable s) {
				String cityNames[] = null;
				if(s.length()>1){
					String response = UserFunction.getCity("https://api.rentals.example/term/city", s.toString());
					Log.i("Mydata",response);
					if(MyJsonParser.isSuccess(response)){
						String data[] = MyJsonParser.getJsonArray(response, "data");
						cityNames = new String[data.length];
						
						for(int i=0;i<data.length;i++){
							String city = MyJsonParser.getString(data[i],"city");
							cityNames[i] = city;
						}
						
						edtToCity.setAdapter(new ArrayAdapter<String>(ctx,android.R.layout.simple_dropdown_item_1line, cityNames)); 
						
					}
				
				}
				
			}
		});
		
		editStartDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Each tap resets the shared fields to today before opening the start picker, so
				 // today is the lowest date that picker's checks allow.
				 final Calendar c = Calendar.getInstance();
		         mYear = c.get(Calendar.YEAR);
		         mMonth = c.get(Calendar.MONTH);
		         mDay = c.get(Calendar.DAY_OF_MONTH);
		         
		         showDialog(START_DATE_DIALOG_ID);
			}
		});
		
		editFinishDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The finish picker's lower bound is the start date held in the shared fields, so
				// that picker is only offered once a start date has been set.
				if(startDateSet){
					showDialog(FINISH_DATE_DIALOG_ID);
				}else{
					Utils.displayMessage((Activity)ctx, "Alert", "Please select start date first.");
				}
			}
		});
	}
	
	
	public void pressBook(View view){
		// Cleared before the null check, so a search that cannot run or that fails still leaves
		// the list empty.
		arrayCabs.clear();
		// getSelectedItem returns null when the spinner has no items, for example if the city
		// request in onStart failed. There is then nothing to search from.
		if (edtFromCity.getSelectedItem() == null)
			return;
		// The destination is sent as typed, whether or not it matches a suggested city.
		String from = edtFromCity.getSelectedItem().toString();
		String to = edtToCity.getText().toString();
		// A date field shows its label until a date is picked; the label is not sent as a date.
		String start = startDateSet ? editStartDate.getText().toString() : "";
		String stop = finishDateSet ? editFinishDate.getText().toString() : "";
		
		List<NameValuePair> listNameValuePair = new ArrayList<NameValuePair>();
		listNameValuePair.add(new BasicNameValuePair("request_token", SPManager.getStringValueFromSP("request_token")));
		listNameValuePair.add(new BasicNameValuePair("from", from));
		listNameValuePair.add(new BasicNameValuePair("to", to));
		listNameValuePair.add(new BasicNameValuePair("start", start));
		listNameValuePair.add(new BasicNameValuePair("end", stop));
		// Only the first page is requested here; getSearchCabs then sets MyApp.page from the total
		// count.
		listNameValuePair.add(new BasicNameValuePair("page", "1"));
		
		String response = UserFunction.searchCabs(listNameValuePair);
		// On a failed response nothing is parsed, no screen opens and no message is shown.
		if(MyJsonParser.isSuccess(response)){
			getSearchCabs(response);
			// The extras repeat the query exactly as sent, including empty strings for unset
			// dates.
			Intent i = new Intent(this, SearchResults.class);
			i.putExtra("from", from);
			i.putExtra("to", to);
			i.putExtra("start", start);
			i.putExtra("end", stop);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		}
	}
	
	/**
	 * Runs on every start, so returning to this screen requests a fresh token and rebuilds the
	 * departure spinner's adapter, which resets its selection to the first city.
	 */
	protected void onStart() {
		super.onStart();
		UserFunction.getRequestToken();
		// Logs only whether an access token is stored, never its value.
		Log.i("Mydata", "Access token cached: " + (SPManager.getStringValueFromSP("access_token").length() > 0));
		String json = UserFunction.getFromCity("https://api.rentals.example/from", SPManager.getStringValueFromSP("access_token"));
		
		if(MyJsonParser.isSuccess(json)){
			String data[] = MyJsonParser.getJsonArray(json, "data");
			String cityNames[] = new String[data.length];
			for(int i=0;i<data.length;i++){
				String city = MyJsonParser.getString(data[i], "city");
				cityNames[i] = city;
			}
			// The dropdown uses a custom row layout, with each name placed in its textSpinnerItem
			// view.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, 
					R.layout.layout_spinner_dropdown,R.id.textSpinnerItem,cityNames);
			edtFromCity.setAdapter(adapter);
		}
	}
	
	protected void onStop() {
		super.onStop();
	}
}
