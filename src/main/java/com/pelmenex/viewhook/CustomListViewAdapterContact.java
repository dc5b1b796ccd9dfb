/*
 * Draws one row per contact, with its name, its email and a check mark that is visible only while
 * the row is checked. Rows come from the static EmailShareContactsActivity.item list, which the
 * activity fills and toggles. Row views are recycled through a ViewHolder stored as each view's
 * tag.
 */
package com.pelmenex.viewhook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.welcome.R;

import java.util.List;

public class CustomListViewAdapterContact extends
		ArrayAdapter<RowItem_Contacts> {

	private RowItem_Contacts item;
	/**
	 * This is the same list object the activity clears and refills in place, so this reference
	 * stays current.
	 */
	private List<RowItem_Contacts> data = EmailShareContactsActivity.item;
	private LayoutInflater minInflater;
	private ViewHolder holder;

	public CustomListViewAdapterContact(Context context,
			int resourceId,
			List<RowItem_Contacts> items) {
		// The superclass is also backed by the static list, so its count matches
		// data.get(position).
		super(context, 0, EmailShareContactsActivity.item);

		minInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// For a recycled view, this fresh holder is replaced by the one stored in the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = minInflater.inflate(R.layout.row_view_contactlist,
					null);

			holder.text_contact_name = (TextView) convertView
					.findViewById(R.id.text_contact_name);
			holder.chk_selected_name = (ImageView) convertView
					.findViewById(R.id.check_selected_contact);
			holder.text_email_address = (TextView) convertView
					.findViewById(R.id.text_email_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = data.get(position);

		if (item.isCheck()) {

			holder.chk_selected_name.setVisibility(View.VISIBLE);

		} else {
			// A recycled row may have been checked before, so visibility has to be set in both
			// branches. INVISIBLE keeps the icon's space so rows stay aligned.
			holder.chk_selected_name.setVisibility(View.INVISIBLE);
		}
		holder.text_contact_name.setText(item.getContactname());
		holder.text_email_address.setText(item.getEmail());

		return convertView;
	}

	private class ViewHolder {
		TextView text_contact_name, text_email_address;
		ImageView chk_selected_name;

	}
}
