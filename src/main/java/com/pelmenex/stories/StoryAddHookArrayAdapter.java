/*
 * Binds the hook rows of the add-hooks list from the static AddHooksActivity.listitem, which both
 * the superclass and getCount read. getView inflates a row or reuses a recycled one through its
 * Holder tag. It sizes the hook picture to the screen's column width by the icon's aspect ratio,
 * fills the text fields and picks a background by the item's check state. Avatar and hook pictures
 * are then loaded through the shared ImageLoader.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class StoryAddHookArrayAdapter extends ArrayAdapter<HookItem> {
	/**
	 * Row currently being bound; getView overwrites it on every call, so it is only meaningful
	 * inside that call.
	 */
	private HookItem item;
	public ImageLoader imageLoader;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Recomputed from the display on every getView call rather than cached.
	 */
	private float columnWidth;


	/**
	 * Caches the child views of one inflated row so recycled rows skip the findViewById lookups;
	 * it is stored as the row's tag.
	 */
	public class Holder  {
		TextView hooksTitle, hookOwner, HooksAddress, createtime, cmmcount,
				likecount, viewcount;
		ImageView  hook_img1, profileImage;
		RelativeLayout rl;
	}


	public StoryAddHookArrayAdapter(Context con, ArrayList<HookItem> values) {
		// The rows come from AddHooksActivity.listitem, so that list must hold the current items
		// before the list view is refreshed.
		super(con, 0, AddHooksActivity.listitem);
		context = con;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext(), false);
	}

	
	@Override
	public int getCount() {
		
		return AddHooksActivity.listitem.size();
	}
	
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {

		item = AddHooksActivity.listitem.get(position);
		Holder holder = null;
		View rowView = convertView;

		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// children looked up once; otherwise the holder comes from the tag, which assumes every
		// recycled row was made by this adapter.
		if (rowView == null) {
			holder = new Holder();
			rowView = inflater.inflate(R.layout.row_storyaddhook_item, parent,
					false);
			
			holder.rl = (RelativeLayout) rowView
					.findViewById(R.id.rela_main_layout);
			holder.hooksTitle = (TextView) rowView
					.findViewById(R.id.ashlist_text_title);
			holder.hookOwner = (TextView) rowView
					.findViewById(R.id.ashlist_text_authorname);
			holder.HooksAddress = (TextView) rowView
					.findViewById(R.id.ashlist_text_location);
			holder.hook_img1 = (ImageView) rowView
					.findViewById(R.id.ashlist_img_hookpic);
			holder.profileImage = (ImageView) rowView
					.findViewById(R.id.ashlist_img_profile);
			holder.createtime = (TextView) rowView
					.findViewById(R.id.ashlist_text_time);
			holder.cmmcount = (TextView) rowView
					.findViewById(R.id.ashlist_text_commentcount);
			holder.likecount = (TextView) rowView
					.findViewById(R.id.ashlist_text_likecount);
			holder.viewcount = (TextView) rowView
					.findViewById(R.id.ashlist_text_viewcount);
			
			rowView.setTag(holder);
		}
		else
			holder = (Holder) rowView.getTag();
		
		// Integer.parseInt throws NumberFormatException if the width or height string is not a
		// whole number; storing the values as floats makes the ratio a floating-point division.
		float objectWidth = Integer.parseInt(item.getIcon_width());
		Log.e("objectWidth", "Width   " + objectWidth);
		float objectHeight = Integer.parseInt(item.getIcon_height());
		Log.e("objectHeight", "Height   " + objectHeight);
		// For example, a 400 by 200 icon gives a ratio of 2.0; a zero height gives Infinity or
		// NaN, which the zero check below replaces.
		float ratio = objectWidth / objectHeight;
		Log.e("Ratio", "Ratio  " + ratio);
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		int col = context.getResources().getInteger(R.integer.column_no);
		// Leaves a 10 px gap on both sides of each of col columns, using integer division; with
		// width 720 and col 2 this is (720 - 30) / 2 = 345, so a ratio of 2.0 gives a scaled
		// height of 172.5, truncated to 172.
		columnWidth = (width - (col + 1) * 10) / col;
		float scaledHeight = columnWidth / ratio;

		// A zero width or height gives no usable ratio, so a fixed 145 px height is used instead.
		if (objectWidth == 0 || objectHeight == 0)
			scaledHeight = 145;

		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) scaledHeight);
		
		Log.e("Scaled Height", "Scaled height  " + scaledHeight);

		// Keeps the hook picture under the avatar in the RelativeLayout; FIT_XY then stretches the
		// bitmap to the computed box.
		params.addRule(RelativeLayout.BELOW, holder.profileImage.getId());
		holder.hook_img1.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.hook_img1.setLayoutParams(params);

		
		holder.hooksTitle.setText(item.getTitle());
		// The owner marker "_self_", compared ignoring case, is shown as "by you"; any other owner
		// gets a "by " prefix.
		if (item.getOwner().equalsIgnoreCase("_self_"))
			holder.hookOwner.setText("by you");
		else
			holder.hookOwner.setText("by " + item.getOwner());
		holder.createtime.setText(item.getCreate_time());
		holder.cmmcount.setText(item.getComm_count()+"");
		// The like count is set to "0" unconditionally rather than read from the item.
		holder.likecount.setText("0");
		holder.viewcount.setText(item.getView_count()+"");

		holder.HooksAddress.setText(item.getLocation());

		// Both branches set the background because a recycled row keeps the one from its previous
		// item.
		if(item.isCheck())
			holder.rl.setBackgroundResource(R.drawable.rounded_seletor_list_item);
		else
			holder.rl.setBackgroundResource(R.drawable.rounded_corners_list_item);
			
		

		// A null author icon is treated like an empty one, so either falls back to the bundled
		// avatar drawable.
		String u1 = item.getAuthor_icon();
		if (u1 == null) {
			u1 = "";
		}
		if (!u1.equals("")) {
			imageLoader.DisplayImage(u1, holder.profileImage);
		} else {
			holder.profileImage.setImageResource(R.drawable.avatar);
		}
		String u2 = item.getIcon_url();
		 
		
		if (u2 == null) {
			u2 = "";
		}
		// Without an icon URL the hook picture is hidden, so the height computed above only
		// matters when a URL exists.
		if (!u2.equals("")) {
			imageLoader.DisplayImage(u2, holder.hook_img1);

			holder.hook_img1.setVisibility(View.VISIBLE);
		} else {
			holder.hook_img1.setVisibility(View.GONE);
		}

		return rowView;
	}

}
