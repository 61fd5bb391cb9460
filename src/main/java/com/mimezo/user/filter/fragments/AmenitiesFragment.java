/*
 * Shows a fixed, hard-coded list of amenity labels in a ListView through FilterAdapter, passing
 * the tag "amenities".
 */
package com.mimezo.user.filter.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mimezo.user.R;
import com.mimezo.user.list.adapters.FilterAdapter;

public class AmenitiesFragment extends Fragment{

	/**
	 * Row order follows the array order; nothing here loads labels from elsewhere.
	 */
	String array[] = {"Air Conditioning", "GPS Tracking", "Luggage Carrier", "Option 5"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.amenities_fragment, container, false);
		
		ListView listView = (ListView) view.findViewById(R.id.listViewAmenities);
		// The third argument is the tag string that the filter fragments pass to FilterAdapter,
		// here "amenities".
		listView.setAdapter(new FilterAdapter(getActivity(), array, "amenities"));
		
		return view;
	}
	
	

}
