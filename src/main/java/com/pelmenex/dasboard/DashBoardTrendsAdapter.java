/*
 * Binds TrendItem objects to dashboard rows that show a title, an image and a small source badge.
 * getView reuses recycled rows through a ViewHolder in the view's tag and gives the first row
 * wider padding. It picks a badge drawable from the item's type and loads the image URL through an
 * ImageLoader, falling back to a placeholder when the URL is null or empty.
 */
package com.pelmenex.dasboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.trends.TrendItem;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class DashBoardTrendsAdapter extends ArrayAdapter<TrendItem> {

	/**
	 * Shared with the superclass; the row count and contents come straight from this list.
	 */
	private ArrayList<TrendItem> listitem;
	private TrendItem bean;
	private ViewHolder holder;
	private ImageLoader imageLoader;

	public DashBoardTrendsAdapter(ArrayList<TrendItem> listitem, Context contx) {
		super(contx, 0, listitem);
		this.listitem = listitem;
		imageLoader = new ImageLoader(contx.getApplicationContext(), false);
	}

	@Override
	public int getCount() {
		return listitem.size();
	}

	@Override
	public TrendItem getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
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
			// Unlike the other dashboard adapters, this layout also has a trends_icon view that
			// carries the source badge.
			holder.icon = (ImageView) convertView
					.findViewById(R.id.trends_icon);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		bean = listitem.get(position);

		// Position 0 gets 20 pixels of left padding and the rest get 3; the reset in the else
		// branch matters because a recycled first row would otherwise keep 20.
		if (position == 0)
			holder.llayout.setPadding(20, 3, 3, 3);
		else
			holder.llayout.setPadding(3, 3, 3, 3);

		holder.title.setText(bean.getTitle());

		// Type strings are matched case-sensitively. A null type or any other value hides the
		// icon view.
		holder.icon.setVisibility(View.GONE);
		if (bean.getType() != null) {
			if (bean.getType().equals("twitter")) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(R.drawable.circletwit);

			} else if (bean.getType().equals("yahoo")) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(R.drawable.circleyahoo);

			} else if (bean.getType().equals("foursquare")) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(R.drawable.circlefs);

			}
		}

		// Null and empty URLs both show the placeholder, which also overwrites any image a
		// recycled row still shows.
		String url = bean.getImgUrl();
		if (url != null) {
			if (!url.equals(""))
				imageLoader.DisplayImage(url, holder.trendImage);
			else
				holder.trendImage
						.setImageResource(R.drawable.custom_edit_text_background);
		} else {
			holder.trendImage
					.setImageResource(R.drawable.custom_edit_text_background);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView trendImage, icon;
		private TextView title;
		private LinearLayout llayout;
	}
}
