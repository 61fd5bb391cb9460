/*
 * Shows current orders in an ExpandableListView from two lists that line up by index: group i is
 * labelled with headers[i] and has one child row with the details of orders[i]. Each child bind
 * asks canCancel whether to show Cancel, so a subclass can hide it by overriding that one method.
 * Tapping Cancel sends the booking id to UserFunction.cancelBooking. When MyJsonParser accepts the
 * reply, the order object is marked cancelled in place and the list redraws, which hides the
 * button and changes the text to "Cancelled: Yes".
 */
package com.mimezo.user.list.adapters;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mimezo.user.R;
import com.mimezo.user.models.CurrentOrder;
import com.mimezo.user.parser.MyJsonParser;
import com.mimezo.user.webservices.UserFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Current orders: a group per header with one child, that order's details. An order not yet
 * cancelled has a Cancel button.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * The lists are held by reference, not copied. A cancel click changes the CurrentOrder inside
	 * orders, so anyone else holding that list sees the change.
	 */
	Activity activity;
	List<String> headers;
	ArrayList<CurrentOrder> orders;

	public ExpandableListAdapter(Activity activity, List<String> headers, ArrayList<CurrentOrder> orders) {
		this.activity = activity;
		this.headers = headers;
		this.orders = orders;
	}

	// The order history overrides this: past orders can't be cancelled.
	protected boolean canCancel(CurrentOrder order) {
		// Only the exact text "0" allows a cancel. "1" or any other value hides the button.
		return order.getCANCELLED().contentEquals("0");
	}

	@Override
	public int getGroupCount() {
		// The group count comes from headers alone, so orders needs at least as many entries, or
		// getChild and getChildView fail on the extra groups.
		return headers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, its order's details, so childPosition is always 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Because the only child is at position 0, every child id is 0. That is acceptable only
		// because hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused and a new one is inflated only when none is offered.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_group, parent, false);
		((TextView) convertView.findViewById(R.id.textHeader)).setText(headers.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_order, parent, false);
		// Declared final so the click listener below can use this same order object.
		final CurrentOrder order = orders.get(groupPosition);
		((TextView) convertView.findViewById(R.id.textDetails)).setText("Pickup: " + order.getPICKUP_TIME()
				+ ", " + order.getPICKUP_ADDRESS() + "\nDriver: " + order.getDRIVER_NAME() + "\nVehicle: "
				+ order.getVEHICLE() + " (" + order.getPLATE_NUMBER() + ")\nMobile: " + order.getMOBILE()
				+ "\nAmount paid: " + order.getAMOUNT_PAID() + "\nCancelled: "
				+ (order.getCANCELLED().contentEquals("1") ? "Yes" : "No"));

		Button buttonCancel = (Button) convertView.findViewById(R.id.buttonCancelBooking);
		// Visibility is set on every bind, because a recycled row may still hold the state of a
		// different order.
		buttonCancel.setVisibility(canCancel(order) ? View.VISIBLE : View.GONE);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply is passed straight to MyJsonParser.isSuccess. On failure nothing
				// changes and the button stays visible.
				if (MyJsonParser.isSuccess(UserFunction.cancelBooking(order.getBOOKING_ID()))) {
					// Setting "1" makes canCancel false and the details read "Cancelled: Yes" on
					// the next bind, which notifyDataSetChanged triggers for the rows on screen.
					order.setCANCELLED("1");
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}
