package com.mimezo.user.list.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.mimezo.user.R;
import com.mimezo.user.sharedpreferences.SPManagerFilter;
import com.mimezo.user.utility.MyApp;

/**
 * A checkable row per label. Checking row i stores, under the key tag + i, the seat count i + 1
 * for "seats" and the index i for the other lists; unchecking stores "".
 */
public class FilterAdapter extends BaseAdapter {

	Activity activity;
	String[] labels;
	String tag;

	public FilterAdapter(Activity activity, String[] labels, String tag) {
		this.activity = activity;
		this.labels = labels;
		this.tag = tag;
		// SearchResults walks these labels to read the stored choices.
		if (tag.equals("make_model"))
			MyApp.arrayMakeModel = labels;
		if (tag.equals("seats"))
			MyApp.arraySeats = labels;
		if (tag.equals("amenities"))
			MyApp.arrayAmenities = labels;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_filter, parent, false);
		CheckBox checkFilter = (CheckBox) convertView.findViewById(R.id.checkFilter);
		checkFilter.setOnCheckedChangeListener(null);
		checkFilter.setText(labels[position]);
		checkFilter.setChecked(SPManagerFilter.getStringValueFromSP(tag + position).length() > 0);
		checkFilter.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String value = tag.equals("seats") ? (position + 1) + "" : position + "";
				SPManagerFilter.putStringValueSP(tag + position, isChecked ? value : "");
			}
		});
		return convertView;
	}
}
