/*
 * Shows a string array as rows of text and puts a tick image only on the row whose position equals
 * the static selectedItem. Because that field is static, every instance shares it, and it must be
 * set before the list redraws.
 */
package com.mimezo.user.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimezo.user.R;

public class CustomListAdapterDialog extends BaseAdapter {

	String[] data;
	Context ctx;
	/**
	 * Shared by all adapter instances; -1 matches no position, so no row is ticked.
	 */
	public static int selectedItem = -1;
	

	public CustomListAdapterDialog(Context ctx, String[] data) {
		this.ctx = ctx;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The cast requires that ctx be an Activity; any other Context throws ClassCastException
		// here.
		LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();

		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_layout_sort, parent,
					false);
		TextView text = (TextView) convertView.findViewById(R.id.textView1);
		ImageView imgTick = (ImageView) convertView.findViewById(R.id.img_tick);
		// Recycled rows may arrive with a visible tick from an earlier position, so the tick is
		// hidden explicitly on every row that is not selected.
		if (CustomListAdapterDialog.selectedItem != position) {
			imgTick.setVisibility(View.INVISIBLE);
		}
		// The selected row's tick is made visible, also on a view reused from a hidden row.
		if(CustomListAdapterDialog.selectedItem == position){
			imgTick.setVisibility(View.VISIBLE);
		}
		
		text.setText(data[position]);
		return convertView;

	}

}
