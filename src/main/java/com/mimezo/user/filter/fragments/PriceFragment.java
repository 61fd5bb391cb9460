/*
 * Shows a RangeBar price filter with both pin indices written out as text. The indices are
 * persisted as strings under "price_start" and "price_end" in SPManagerFilter. On creation the
 * saved strings are shown if any exist, otherwise the bar's current indices are shown. Every pin
 * move overwrites both keys.
 */
package com.mimezo.user.filter.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.mimezo.user.R;
import com.mimezo.user.sharedpreferences.SPManagerFilter;

public class PriceFragment extends Fragment {

	TextView leftIndexValue;
	TextView rightIndexValue;
	private RangeBar rangebar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.price_fragment, container, false);

		rangebar = (RangeBar) view.findViewById(R.id.rangebar1);
		leftIndexValue = (TextView) view.findViewById(R.id.leftIndexValue);
		rightIndexValue = (TextView) view.findViewById(R.id.rightIndexValue);

		// below line is used to get values from SharedPreferences
		String startPrice = SPManagerFilter.getStringValueFromSP("price_start");
		String endPrice = SPManagerFilter.getStringValueFromSP("price_end");

		// Both saved strings must be non-null for isEmpty(). The code falls back to the bar's
		// indices only when both are empty; if just one was saved, its partner is shown as an
		// empty label.
		if (startPrice.isEmpty() && endPrice.isEmpty()) {
			leftIndexValue.setText("" + rangebar.getLeftIndex());
			rightIndexValue.setText("" + rangebar.getRightIndex());
		} else {
			// Only the labels take the saved values; the bar's pins are not moved here.
			leftIndexValue.setText(startPrice);
			rightIndexValue.setText(endPrice);
		}

		rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftPinIndex,
					int rightPinIndex) {

				// Raw pin indices are shown and stored with no conversion: pins at 2 and 7 display
				// "2" and "7" and save "2" and "7".
				leftIndexValue.setText(leftPinIndex + "");
				rightIndexValue.setText(rightPinIndex + "");

				SPManagerFilter.putStringValueSP("price_start", leftPinIndex + "");
				SPManagerFilter.putStringValueSP("price_end", rightPinIndex + "");
			}
		});

		return view;
	}

}
