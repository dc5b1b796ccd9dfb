/*
 * Binds story rows, each a String map, to the dashboard_viewitem layout, reading the title and
 * icon URL under key names supplied by a StoryParameter instance. View recycling, first-row
 * padding and the image fallback follow the same pattern as the hook adapter, with a ViewHolder
 * cached in each row's tag.
 */
package com.pelmenex.dasboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.stories.StoryParameter;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DashBoardStoryAdapter extends
		ArrayAdapter<HashMap<String, String>> {

	private ArrayList<HashMap<String, String>> listitem;
	private HashMap<String, String> bean;
	private ViewHolder holder;
	private ImageLoader imageLoader;
	/**
	 * Supplies the map keys for the title and icon URL; a map that lacks a key yields null for
	 * that field.
	 */
	StoryParameter sParams = new StoryParameter();

	public DashBoardStoryAdapter(ArrayList<HashMap<String, String>> listitem,
			Context contx) {
		super(contx, 0, listitem);
		this.listitem = listitem;
		imageLoader = new ImageLoader(contx.getApplicationContext(), false);
	}

	@Override
	public int getCount() {
		return listitem.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup run only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.dashboard_viewitem, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.dash_text_title);
			holder.trendImage = (ImageView) convertView
					.findViewById(R.id.dash_img_hookpic);
			holder.llayout = (LinearLayout) convertView
					.findViewById(R.id.viewitem_dashboard);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		bean = listitem.get(position);

		// The first row's left padding is 20 and every other row's is 3; both branches are needed
		// because views are reused across positions.
		if (position == 0)
			holder.llayout.setPadding(20, 3, 3, 3);
		else
			holder.llayout.setPadding(3, 3, 3, 3);

		holder.title.setText(bean.get(sParams.getTitle()));
		
		String url = bean.get(sParams.getIcon_url());
		if (url != null) {
			// Only a non-empty URL loads an image and makes the view visible; the placeholder
			// branches leave visibility as it was.
			if (!url.equals("")) {
				imageLoader.DisplayImage(url, holder.trendImage);
				holder.trendImage.setVisibility(View.VISIBLE);
			} else
				holder.trendImage
				.setImageResource(R.drawable.custom_edit_text_background);
		} else {
			holder.trendImage
					.setImageResource(R.drawable.custom_edit_text_background);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView trendImage;
		private TextView title;
		private LinearLayout llayout;
	}
}
