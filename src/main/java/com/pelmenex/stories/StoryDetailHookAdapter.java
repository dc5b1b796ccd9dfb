/*
 * Binds story-detail rows from the list passed in, numbering them from 1. getView reuses rows
 * through the Holder tag, sizes the hook picture to the column width by its aspect ratio, fills
 * the text and loads the avatar and hook pictures through ImageLoader. addNewItem swaps the list
 * that getCount and getView read, while the ArrayAdapter superclass keeps the list given to the
 * constructor. convertPixelsToDp is a static helper that scales pixels by the screen density.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class StoryDetailHookAdapter extends ArrayAdapter<HookItem> {


	/**
	 * List read by getCount and getView; addNewItem replaces this reference.
	 */
	private ArrayList<HookItem> values;
	/**
	 * Row currently being bound; overwritten on every getView call.
	 */
	private HookItem item;

	public class Holder {
		public TextView hookTitle, hookOwner, hookAddress, createtime, index;
		public ImageView hookimg, profileImage;
	}

	private LayoutInflater inflater;
	private Context context;
	public ImageLoader imageLoader;
	private float columnWidth;

	public StoryDetailHookAdapter(Context con, ArrayList<HookItem> value) {
		super(con, 0, value);
		context = con;
		values = value;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext(), false);

	}

	@Override
	public int getCount() {
		return values.size();
	}

	/**
	 * Replaces the list instead of appending to it, and does not notify the list view itself.
	 */
	public void addNewItem(ArrayList<HookItem> itemlist) {
		values = itemlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		Holder holder;
		// Only a missing convertView is inflated; a recycled row's tag must be a Holder from this
		// adapter.
		if (rowView == null) {
			holder = new Holder();
			rowView = inflater.inflate(R.layout.row_view_story_item, parent,
					false);
			holder.hookTitle = (TextView) rowView
					.findViewById(R.id.viewstory_text_title);
			holder.hookOwner = (TextView) rowView
					.findViewById(R.id.viewstory_text_authorname);
			holder.hookAddress = (TextView) rowView
					.findViewById(R.id.viewstory_text_location);
			holder.hookimg = (ImageView) rowView
					.findViewById(R.id.viewstory_img_hookpic);
			holder.createtime = (TextView) rowView
					.findViewById(R.id.viewstory_text_time);
			holder.profileImage = (ImageView) rowView
					.findViewById(R.id.viewstory_img_profile);
			holder.index = (TextView) rowView
					.findViewById(R.id.viewstory_text_index);
			rowView.setTag(holder);
		} else
			holder = (Holder) rowView.getTag();

		item = values.get(position);
		// Non-numeric icon dimensions make Integer.parseInt throw; a zero height makes the ratio
		// Infinity or NaN until the zero check below replaces it.
		float objectWidth = Integer.parseInt(item.getIcon_width());
		Log.e("objectWidth", "" + objectWidth);
		float objectHeight = Integer.parseInt(item.getIcon_height());
		Log.e("objectHeight", "" + objectHeight);
		float ratio = objectWidth / objectHeight;
		Log.e("ratio", "" + ratio);
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		int col = context.getResources().getInteger(R.integer.column_no);
		// Same column formula as the other row adapters: with width 1080 and col 3 this is (1080 -
		// 40) / 3 = 346 after integer division.
		columnWidth = (width - (col + 1) * 10) / col;
		float scaledHeight = columnWidth / ratio;

		// A zero dimension gives no usable ratio, so a fixed 145 px height is used.
		if (objectWidth == 0 || objectHeight == 0)
			scaledHeight = 145;

		// The hook picture gets FrameLayout params here, unlike the RelativeLayout params used by
		// the other row adapters.
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) scaledHeight);
		Log.e("Scaled Height", "" + scaledHeight);

		holder.hookimg.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.hookimg.setLayoutParams(params);

		// Position 0 is shown as "1".
		holder.index.setText("" + (position + 1));
		holder.hookTitle.setText(item.getTitle());
		// Only the "_self_" marker gets wording ("by you"); other owners are shown without a "by "
		// prefix.
		if (item.getOwner().equalsIgnoreCase("_self_"))
			holder.hookOwner.setText("by you");
		else
			holder.hookOwner.setText(item.getOwner());
		holder.hookAddress.setText(item.getLocation());
		holder.createtime.setText(item.getCreate_time());

		// A null URL is turned into an empty one so a single check chooses between loading the
		// image and the avatar drawable.
		String url = item.getAuthor_icon();
		if (url == null) {
			url = "";
		}
		if (!url.equals("")) {
			imageLoader.DisplayImage(url, holder.profileImage);

		} else {
			holder.profileImage.setImageResource(R.drawable.avatar);
		}

		String url1 = item.getIcon_url();
		if (url1 == null) {
			url1 = "";
		}
		if (!url1.equals("")) {
			holder.hookimg.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(url1, holder.hookimg);

		} else {
			holder.hookimg.setVisibility(View.GONE);
		}
		return rowView;

	}

	/**
	 * Divides by density relative to 160 dpi and truncates: 300 px on a 480 dpi screen gives 300 /
	 * 3 = 100.
	 */
	public static int convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

}
