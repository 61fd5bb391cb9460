package com.mimezo.user.list.adapters;

import android.app.Activity;

import com.mimezo.user.models.CurrentOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Order history: the same rows as the current orders, without Cancel.
 */
public class ExpandableListAdapterHistory extends ExpandableListAdapter {

	public ExpandableListAdapterHistory(Activity activity, List<String> headers, ArrayList<CurrentOrder> orders) {
		super(activity, headers, orders);
	}

	@Override
	protected boolean canCancel(CurrentOrder order) {
		return false;
	}
}
