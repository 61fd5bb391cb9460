/*
 * Turns each Cabs of the wrapped list into a list_item_cab row chosen by list position. getItem
 * returns that Cabs and getItemId the position itself. A row the list recycles is filled in again
 * rather than inflated anew.
 */
package com.mimezo.user.list.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimezo.user.R;
import com.mimezo.user.models.Cabs;

import java.util.ArrayList;

/**
 * A row per cab of the list it wraps: model, agency, seats, price and rating.
 */
public class SearchCabsAdapter extends BaseAdapter {

	/**
	 * Held by reference, so getCount follows the list's current size.
	 */
	ArrayList<Cabs> arrayCabs;
	Activity activity;

	public SearchCabsAdapter(ArrayList<Cabs> arrayCabs, Activity activity) {
		this.arrayCabs = arrayCabs;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return arrayCabs.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayCabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_cab, parent, false);
		// Every text field is set on each bind, so a recycled row never keeps the previous cab's
		// values.
		Cabs cab = arrayCabs.get(position);
		((TextView) convertView.findViewById(R.id.textModel)).setText(cab.getMODEL());
		((TextView) convertView.findViewById(R.id.textAgency)).setText(cab.getAGENCY());
		((TextView) convertView.findViewById(R.id.textSeats)).setText("Seats: " + cab.getSEATS());
		((TextView) convertView.findViewById(R.id.textPrice)).setText("Price: " + cab.getPRICE());
		// A cab without rating arrives as the text "null".
		((TextView) convertView.findViewById(R.id.textRating)).setText("Rating: "
				+ (cab.getRATING().contentEquals("null") ? "not rated" : cab.getRATING()));
		// The rating text "null" shows as "not rated"; any other value, such as "3.2", is shown
		// unchanged.
		return convertView;
	}
}
