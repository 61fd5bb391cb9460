/*
 * Shows paged cab search results for the from, to, start and end values passed in the launching
 * intent. Each fetched page is appended to the shared Home.arrayCabs list, which the list adapter
 * displays. loadMoreData requests a further page when the list is scrolled to its end, as long as
 * pageNo stays at or below MyApp.page. Each request carries the sort choice held in the static
 * CustomListAdapterDialog.selectedItem and filter values rebuilt from SPManagerFilter after
 * FilterActivity returns. Changing the sort or the filters clears the list, resets pageNo to 1 and
 * reloads the first page.
 */
package com.mimezo.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.user.dialog.CustomListAdapterDialog;
import com.mimezo.user.filter.fragments.FragmentMakeModel;
import com.mimezo.user.list.adapters.SearchCabsAdapter;
import com.mimezo.user.models.Cabs;
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.sharedpreferences.SPManager;
import com.mimezo.user.sharedpreferences.SPManagerFilter;
import com.mimezo.user.utility.MyApp;
import com.mimezo.user.webservices.UserFunction;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchResults extends DashboardActivity
		implements OnClickListener {
	// Initialized fields
	TextView txtLoading;
	TextView textFrom;
	TextView textTo;
	TextView textStartDate;
	TextView textEndDate;
	Button btnSort;
	Button btnFilter;
	ListView listSearchResults;
	String[] arr = { "Hyundai", "Tata", "Toyota", "Maruti", "Audi", "BMW" };
	/**
	 * Last page requested. The scroll listener increments it before asking for each further page,
	 * and it is reset to 1 whenever the sort or filters change.
	 */
	int pageNo = 1;
	SearchCabsAdapter adapt;
	String from;
	String to;
	String startDate;
	String endDate;

	// Filter fields
	String priceStart = "";
	String priceEnd = "";
	boolean oneStar;
	boolean twoStar;
	boolean threeStar;
	boolean fourStar;
	boolean fiveStar;
	boolean noStar;
	String ac = "";
	String gps = "";
	String lc = "";
	String o5 = "";
	/**
	 * Comma-joined make/model ids taken from FragmentMakeModel.arrayId; stored indexes 0 and 3
	 * give arrayId[0] + "," + arrayId[3].
	 */
	StringBuffer models = new StringBuffer();
	StringBuffer seats = new StringBuffer();
	StringBuffer rating = new StringBuffer();
	/**
	 * Seats value from the filter screen; 0 means no seats parameter is sent.
	 */
	int seatCount;

	// Parses the search response and appends the cabs to the shared list
	private void getSearchCabs(String response) {
		// Reads the "result" array inside "data" and builds one Cabs per element, prefixing each
		// of the six photo fields with the same server base so the Cabs holds full image
		// addresses.
		String dataString = MyJsonParser.getString(response, "data");
		String[] resultArray = MyJsonParser.getJsonArray(dataString, "result");
			
		for (int i = 0; i < resultArray.length; i++) {
			Cabs cab = new Cabs(MyJsonParser.getString(resultArray[i], "id"),
					MyJsonParser.getString(resultArray[i], "agency"),
					MyJsonParser.getString(resultArray[i], "a_id"),
					MyJsonParser.getString(resultArray[i], "model_name"),
					MyJsonParser.getString(resultArray[i], "model"),
					MyJsonParser.getString(resultArray[i], "seats"),
					MyJsonParser.getString(resultArray[i], "year"),
					MyJsonParser.getString(resultArray[i], "number"),
					new String[] { "http://api.rental.example/" + MyJsonParser.getString(resultArray[i], "photo1") ,
							"http://api.rental.example/" + MyJsonParser.getString(resultArray[i], "photo2"),
							"http://api.rental.example/" + MyJsonParser.getString(resultArray[i], "photo3"),
							"http://api.rental.example/" + MyJsonParser.getString(resultArray[i], "photo4"),
							"http://api.rental.example/" + MyJsonParser.getString(resultArray[i], "photo5"),
							"http://api.rental.example/" + MyJsonParser.getString(resultArray[i], "photo6"),
					},
					MyJsonParser.getString(resultArray[i], "rpk"),
					MyJsonParser.getString(resultArray[i], "rph"),
					MyJsonParser.getString(resultArray[i], "ta"),
					MyJsonParser.getString(resultArray[i], "ac"),
					MyJsonParser.getString(resultArray[i], "gps"),
					MyJsonParser.getString(resultArray[i], "lc"),
					MyJsonParser.getString(resultArray[i], "o5"),
					MyJsonParser.getString(resultArray[i], "price"),
					MyJsonParser.getString(resultArray[i], "rating"));

			// Appends rather than replaces, so successive pages accumulate; callers clear the list
			// themselves when a new search starts.
			Home.arrayCabs.add(cab);
		}

		// Hides the loading text shown by the scroll listener and refreshes the adapter, which
		// reads Home.arrayCabs directly.
		txtLoading.setVisibility(View.GONE);
		adapt.notifyDataSetChanged();
	}

	// Requests the given page of search results with the current sort and filters
	private void loadMoreData(int page) {

		// Builds the form parameters: the saved request token, the search route and dates, the
		// page number, then the optional sort and filters.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("request_token",
				SPManager.getStringValueFromSP("request_token")));
		nameValuePairs.add(new BasicNameValuePair("from", from));
		nameValuePairs.add(new BasicNameValuePair("to", to));
		nameValuePairs.add(new BasicNameValuePair("start", startDate));
		nameValuePairs.add(new BasicNameValuePair("end", endDate));
		nameValuePairs.add(new BasicNameValuePair("page", page + ""));
		// Maps the sort choice to parameters: 0 sends price/0, 1 sends price/1, 2 sends rating/1
		// and 3 sends rating/0. Any other value sends no sort.
		int option = CustomListAdapterDialog.selectedItem;
		if (option == 0) {
			nameValuePairs.add(new BasicNameValuePair("sort", "price"));
			nameValuePairs.add(new BasicNameValuePair("order", "0"));
		}
		if (option == 1) {
			nameValuePairs.add(new BasicNameValuePair("sort", "price"));
			nameValuePairs.add(new BasicNameValuePair("order", "1"));
		}
		if (option == 2) {
			nameValuePairs.add(new BasicNameValuePair("sort", "rating"));
			nameValuePairs.add(new BasicNameValuePair("order", "1"));
		}
		if (option == 3) {
			nameValuePairs.add(new BasicNameValuePair("sort", "rating"));
			nameValuePairs.add(new BasicNameValuePair("order", "0"));
		}
		
		// Each filter is added only when set, so a seatCount of 0 or an empty models buffer leaves
		// that parameter out of the request.
		if(models.length() > 0)
			nameValuePairs.add(new BasicNameValuePair("model", models.toString()));

		if (seatCount > 0)
			nameValuePairs.add(new BasicNameValuePair("seats", seatCount + ""));
		if(ac != "")
			nameValuePairs.add(new BasicNameValuePair("ac", ac));
		if(gps != "")
			nameValuePairs.add(new BasicNameValuePair("gps", gps));
		if(lc != "")
			nameValuePairs.add(new BasicNameValuePair("lc", lc));
		if(o5 != "")
			nameValuePairs.add(new BasicNameValuePair("o5", o5));

		if(priceStart!="")
			nameValuePairs.add(new BasicNameValuePair("p_min", priceStart));
		if(priceEnd!="")
			nameValuePairs.add(new BasicNameValuePair("p_max", priceEnd));

		if(rating.length() > 0 )
			nameValuePairs.add(new BasicNameValuePair("rating", rating.toString()));

		
		// The request runs on the calling thread. The response is parsed only when
		// MyJsonParser.isSuccess accepts it; otherwise the list is left unchanged.
		String response = UserFunction.searchCabs(nameValuePairs);
		Log.i("Mydata", response + "");
		if (MyJsonParser.isSuccess(response)) {
			getSearchCabs(response);
		} 
	}

	/**
	 * Scans SPManagerFilter keys name+0 up to name+(filter.length-1), e.g. "amenities2". Each
	 * non-empty value is an index stored by the filter screen.
	 */
	private void readFilterData(String[] filter, String name) {
		for (int i = 0; i < filter.length; i++) {
			if(SPManagerFilter.getStringValueFromSP(name + i).length()>0){
				Log.i("Mydata", SPManagerFilter.getStringValueFromSP(name + i));
				// Make/model indexes are mapped through FragmentMakeModel.arrayId and joined with
				// commas, with no leading comma on the first id.
				if(name.contentEquals("make_model")){
					if(models.length() == 0)
						models.append(FragmentMakeModel.arrayId[Integer.parseInt(SPManagerFilter.getStringValueFromSP(name + i))]);
					else
						models.append("," + FragmentMakeModel.arrayId[Integer.parseInt(SPManagerFilter.getStringValueFromSP(name + i))]);
				}
				// Each non-empty seats entry overwrites seatCount, so the last one scanned wins.
				if(name.contentEquals("seats"))
					seatCount = Integer.parseInt(SPManagerFilter.getStringValueFromSP(name + i));
				// Amenity index 0 sets ac, 1 sets gps, 2 sets lc and 3 sets o5 to "1"; for
				// example, "amenities0" holding "1" turns on gps only.
				if(name.contentEquals("amenities")){
					if(Integer.parseInt(SPManagerFilter.getStringValueFromSP(name + i)) == 0)
						ac = "1";
					if(Integer.parseInt(SPManagerFilter.getStringValueFromSP(name + i)) == 1)
						gps = "1";
					if(Integer.parseInt(SPManagerFilter.getStringValueFromSP(name + i))== 2)
						lc = "1";
					if(Integer.parseInt(SPManagerFilter.getStringValueFromSP(name + i)) == 3)
						o5 = "1";
				}
			}
		}
	}

	/**
	 * Shows a titleless popup listing the sort_options array; the chosen row index becomes the
	 * sort that loadMoreData reads.
	 */
	private void showDialog() {
		// Build a Dialog
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.popup_sortby, null);
				ListView listPopUp = (ListView) view.findViewById(R.id.listView);

				String[] menuDetails = getResources().getStringArray(
						R.array.sort_options);
				CustomListAdapterDialog adapter = new CustomListAdapterDialog(this,
						menuDetails);
				listPopUp.setAdapter(adapter);

				listPopUp.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int i, long arg3) {
						// The index is stored and the list cleared before the reload, so page 1
						// uses the new sort and is not mixed with rows fetched under the old one.
						CustomListAdapterDialog.selectedItem = i;
						Home.arrayCabs.clear();
						adapt.notifyDataSetChanged();
						pageNo = 1;
						loadMoreData(pageNo);
						dialog.dismiss();
					}
				});
				dialog.setContentView(view);
				dialog.show();		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}

	@Override
	public void onClick(View v) {
		// The sort button opens the popup. The filter button starts FilterActivity with request
		// code 1001, which onActivityResult matches.
		if (v == btnSort) {
			showDialog();
		}
		if(v == btnFilter){
			Intent to_filter = new Intent(this, FilterActivity.class);
			startActivityForResult(to_filter, 1001);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_results);
		// Reset option (here, not in onStart: onStart runs again before a return from the filter)
		CustomListAdapterDialog.selectedItem = 0;

		textFrom = (TextView) findViewById(R.id.textFrom);
		textTo = (TextView) findViewById(R.id.textTo);
		textStartDate = (TextView) findViewById(R.id.textStartDate);
		textEndDate = (TextView) findViewById(R.id.textEndDate);
		txtLoading = (TextView) findViewById(R.id.txtLoading);
		btnFilter = (Button) findViewById(R.id.btnFilter);
		btnSort = (Button) findViewById(R.id.btnSort);
		listSearchResults = (ListView) findViewById(R.id.listSearchResults);

		// These search values also go to the details screen when a row is tapped.
		from = getIntent().getStringExtra("from");
		to = getIntent().getStringExtra("to");
		startDate = getIntent().getStringExtra("start");
		endDate = getIntent().getStringExtra("end");

		textFrom.setText("From " + from);
		textTo.setText("To " + to);
		textStartDate.setText(startDate);
		textEndDate.setText(endDate);


		// Set the adapter to the list view
		adapt = new SearchCabsAdapter(Home.arrayCabs, this);
		// The adapter is backed by the shared Home.arrayCabs, so every change to that list must be
		// followed by notifyDataSetChanged.
		listSearchResults.setAdapter(adapt);

		listSearchResults
		.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				Intent detailScreen = new Intent(
						getApplicationContext(),
						ListingDetailsActivity.class);
				// position indexes Home.arrayCabs, the list this adapter shows.
				detailScreen.putExtra("position", position);
				detailScreen.putExtra("from", from);
				detailScreen.putExtra("to", to);
				detailScreen.putExtra("start", startDate);
				detailScreen.putExtra("end", endDate);

				startActivity(detailScreen);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});

		listSearchResults.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem,
					int visibleItemCount,
					int totalItemCount) {
				// True when the last item is visible, e.g. first 5 + visible 5 == total 10; it is
				// also true for an empty list (0 + 0 == 0).
				boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
				if (loadMore) {
					txtLoading.setVisibility(View.VISIBLE);
					pageNo += 1;
					// Each bottom-reaching callback advances pageNo. With MyApp.page = 3, pages 2
					// and 3 load, and the next attempt (pageNo 4) shows "No More Results".
					if (pageNo <= MyApp.page)
						loadMoreData(pageNo);
					else
						txtLoading.setText("No More Results");
				} else {
					txtLoading.setVisibility(View.GONE);
				}
			}
		});

		btnSort.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any return from FilterActivity re-reads the saved filters.
		if(requestCode == 1001){


			// All filter state is cleared first, because readFilterData and the rating steps
			// append to existing contents and would otherwise keep values from the previous pass.
			priceStart = "";
			priceEnd = "";
			ac = "";
			gps = "";
			lc = "";
			o5 = "";
			oneStar = false;
			twoStar = false;
			threeStar= false;
			fourStar = false;
			fiveStar = false;
			noStar = false;
			models = new StringBuffer();
			seats = new StringBuffer();
			rating = new StringBuffer();
			seatCount = 0;
			priceStart = SPManagerFilter.getStringValueFromSP("price_start");
			priceEnd = SPManagerFilter.getStringValueFromSP("price_end");
			oneStar = SPManagerFilter.getBooleanValueFromSP("one_star");
			twoStar = SPManagerFilter.getBooleanValueFromSP("two_star");
			threeStar = SPManagerFilter.getBooleanValueFromSP("three_star");
			fourStar = SPManagerFilter.getBooleanValueFromSP("four_star");
			fiveStar = SPManagerFilter.getBooleanValueFromSP("five_star");
			noStar = SPManagerFilter.getBooleanValueFromSP("no_star");
			// The MyApp array lengths decide how many indexed preference keys are scanned for each
			// filter group.
			if(MyApp.arrayAmenities.length>0)
				readFilterData(MyApp.arrayAmenities, "amenities");
			if(MyApp.arrayMakeModel.length>0)
				readFilterData(MyApp.arrayMakeModel, "make_model");
			if(MyApp.arraySeats.length>0)
				readFilterData(MyApp.arraySeats, "seats");
			// Selected star levels are joined in ascending order; two and four stars give "2,4".
			if(oneStar){
				if(rating.length() == 0)
					rating.append("1");
				else rating.append(",1");
			}
			if(twoStar){
				if(rating.length() == 0)
					rating.append("2");
				else rating.append(",2");
			}
			if(threeStar){
				if(rating.length() == 0)
					rating.append("3");
				else rating.append(",3");
			}
			if(fourStar){
				if(rating.length() == 0)
					rating.append("4");
				else rating.append(",4");
			}
			if(fiveStar){
				if(rating.length() == 0)
					rating.append("5");
				else rating.append(",5");
			}
			// Restarts the search: empty the shared list, refresh the view, then fetch page 1 with
			// the rebuilt filters.
			Home.arrayCabs.clear();
			adapt.notifyDataSetChanged();
			pageNo = 1;
			loadMoreData(pageNo);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
