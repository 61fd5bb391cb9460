/*
 * Lists fifteen fixed seat-count labels through FilterAdapter tagged "seats", reusing the layout
 * and ListView id of the make and model list.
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

public class FragmentSeats extends Fragment {

	/**
	 * Position 0 is "seat 1", so position i carries the label for i + 1 seats.
	 */
	String array[] = { "seat 1", "seats 2", "seats 3", "seats 4", "seats 5",
			"seats 6", "seats 7", "seats 8", "seats 9", "seats 10",
			"seats 11", "seats 12", "seats 13", "seats 14", "seats 15" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_make_model, container, false);

		// The id is listViewMakeModel because this fragment inflates the make and model layout.
		ListView listView = (ListView) view
				.findViewById(R.id.listViewMakeModel);
		listView.setAdapter(new FilterAdapter(getActivity(), array, "seats"));

		return view;
	}

}
