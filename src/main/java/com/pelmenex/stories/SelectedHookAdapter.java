/*
 * Shows the selected hooks as numbered rows with owner, location and avatar. It only works inside
 * SelectedHooksActivity, since the constructor casts its context to that activity. The adapter
 * works directly on the list it is given, so onRemove and onDrop change the caller's list and do
 * not refresh the view themselves. Each row's delete button carries its position as its view id
 * and passes it to the activity's remove, and the activity's DragMode decides whether a row shows
 * that button or a drag handle.
 */
package com.pelmenex.stories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SelectedHookAdapter extends ArrayAdapter<HookItem> {

	private LayoutInflater inflater;
	private ArrayList<HookItem> values;
	private HookItem items;
	private ImageLoader imageLoader;
	private SelectedHooksActivity selectedHooksObj;

	public SelectedHookAdapter(Context context,
			ArrayList<HookItem> values) {
		super(context, 0, values);
		this.values = values;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext(), true);
		// Any other context type throws ClassCastException here.
		selectedHooksObj = (SelectedHooksActivity) context;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public HookItem getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	// On Remove the Selected Item
	public void onRemove(int which) {

		// Positions out of range are ignored instead of throwing.
		if (which < 0 || which >= values.size())
			return;
		values.remove(which);

	}

	// Drop the Selected Item and put at target Position
	public void onDrop(int from, int to) {
		HookItem temp = values.get(from);
		values.remove(from);

		// clamp the target position to the list end
		for (; values.size() < to; to--) {
		}
		// Example: with 5 items, from 1 and to 6, the removal leaves 4 items, the loop lowers to
		// to 4, and the item is appended at the end.
		values.add(to, temp);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		items = values.get(position);

		if (items != null) {
			if (convertView == null) {

				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.row_view_selectedhookstory_item, null);

				holder.hooksTitle = (TextView) convertView
						.findViewById(R.id.selectedhooks_text_title);
				holder.hooksAuthor = (TextView) convertView
						.findViewById(R.id.selectedhooks_text_author);
				holder.hooksAddress = (TextView) convertView
						.findViewById(R.id.selectedhooks_text_address);
				holder.hooksimg = (ImageView) convertView
						.findViewById(R.id.selectedhooks_img_profile);
				holder.btnh_delete = (Button) convertView.findViewById(R.id.selectedhooks_text_deleteStoryHook);
				holder.idrag_drop = (ImageView) convertView.findViewById(R.id.drag_handle);
				holder.btnh_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The button's id holds the row position set at bind time, so the click
						// removes the row the button currently shows.
						selectedHooksObj.remove(v.getId());
					}
				});
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Reset on every bind, because a recycled row keeps its listener but moves to a new
			// position.
			holder.btnh_delete.setId(position);
			items = values.get(position);


			// Row numbers are 1-based, so position 2 shows "3." before the title.
			holder.hooksTitle.setText(new StringBuilder().append(position+1)
					.append(".").append(items.getTitle()).toString());
			// An owner of "_self_", in any letter case, is shown as "By You".
			if (items.getOwner().equalsIgnoreCase("_self_")) {
				holder.hooksAuthor.setText("By You");
			} else
				holder.hooksAuthor.setText(items.getOwner());
			holder.hooksAddress.setText(items.getLocation());

			String do_str = items.getAuthor_icon();
			// A null or empty icon URL falls back to the default avatar; otherwise ImageLoader
			// displays the image from that URL.
			if (do_str == null)
				do_str = "";
			if (!do_str.equals("")) {
				imageLoader.DisplayImage(do_str, holder.hooksimg);
			} else {
				holder.hooksimg.setImageResource(R.drawable.avatar);
			}

			// In drag mode the delete button is removed from layout and the handle is shown;
			// otherwise the handle stays invisible but keeps its space.
			if (selectedHooksObj.DragMode) {
				holder.btnh_delete.setVisibility(View.GONE);
				holder.idrag_drop.setVisibility(View.VISIBLE);
				holder.idrag_drop.setImageResource(R.drawable.icmpmove);
			} else {
				holder.btnh_delete.setVisibility(View.VISIBLE);
				holder.idrag_drop.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class Holder {
		TextView hooksTitle, hooksAuthor, hooksAddress;
		ImageView hooksimg, idrag_drop;
		Button btnh_delete;
	}
}
