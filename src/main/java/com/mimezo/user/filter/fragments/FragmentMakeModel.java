/*
 * Fetches make and model data from a web endpoint while the view is being created. It parses the
 * reply into two parallel arrays, one of model names and one of ids, and lists the names through
 * FilterAdapter tagged "make_model".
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
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.webservices.UserFunction;

public class FragmentMakeModel extends Fragment {

	String[] array;
	/**
	 * Static and parallel to array, so arrayId[i] is the id for list row i; it is replaced on
	 * every successful load.
	 */
	public static String[] arrayId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_make_model, container, false);

		String json = UserFunction.getMakeModel("http://api.rideshare.example/term/cars");
		// Must run before the adapter is built, because the adapter is given the array filled
		// here.
		getMakeModels(json);

		ListView listView = (ListView) view.findViewById(R.id.listViewMakeModel);
		listView.setAdapter(new FilterAdapter(getActivity(), array, "make_model"));

		return view;
	}

	private void getMakeModels(String json) {

		// When the reply is not a success, array and arrayId keep whatever values they held
		// before.
		if (MyJsonParser.isSuccess(json)) {
			// Each element is itself parsed as JSON: an element whose model is "X" and whose id is
			// "7" gives array[i] = "X" and arrayId[i] = "7".
			String data[] = MyJsonParser.getJsonArray(json, "data");
			array = new String[data.length];
			arrayId = new String[data.length];
			for (int i = 0; i < data.length; i++) {
				array[i] = MyJsonParser.getString(data[i], "model");
				arrayId[i] = MyJsonParser.getString(data[i], "id");
			}

		}

	}

}
