/*
 * Binds a list of TrendItem objects to rows inflated from trendgridlayout. getView reuses recycled
 * rows through a ViewHolder kept as the view tag. It then sets the title, shows the item's image
 * through ImageLoader only when the image URL is non-empty, and picks an icon and the visible
 * fields from the item's type string. The constructor's list is stored in mlistitem and also
 * handed to ArrayAdapter, so getCount and getView read the caller's list directly.
 */
package com.pelmenex.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class TrendsArrayAdapter extends ArrayAdapter<TrendItem>{
	private ArrayList<TrendItem> mlistitem;
	private LayoutInflater li;
	private ImageLoader imageLoader;
	private TrendItem trendItem;

	public TrendsArrayAdapter(Context context, ArrayList<TrendItem> listItem) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default row view.
		super(context, 0, listItem);
		mlistitem = listItem;
		li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Given the application context, which outlives any single activity, rather than the
		// context passed in.
		imageLoader= new ImageLoader(context.getApplicationContext(),false);
	}

	@Override
	public int getCount() {
		// Counts the stored list itself, so items added to it after construction are counted too.
		return mlistitem.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its views are looked up only when no recycled view is offered; a
		// recycled row reuses the holder from its tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = li.inflate(R.layout.trendgridlayout, parent, false);
			viewHolder.title = (TextView) convertView.findViewById(R.id.trend_text_title);
			viewHolder.description = (TextView) convertView.findViewById(R.id.trend_description);
			viewHolder.createtime = (TextView) convertView.findViewById(R.id.trend_text_time);
			viewHolder.createtime = (TextView) convertView.findViewById(R.id.trend_text_time);
			viewHolder.datetext = (TextView) convertView.findViewById(R.id.trend_date_text);
			viewHolder.checkcount = (TextView) convertView.findViewById(R.id.trend_text_checkincount);
			viewHolder.msgcount = (TextView) convertView.findViewById(R.id.trend_text_msgcount);
			viewHolder.trendImage = (ImageView) convertView.findViewById(R.id.trend_img_hookpic);
			viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.trend_image_type);
			viewHolder.rlayout = (RelativeLayout) convertView.findViewById(R.id.trend_count_rela_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}		
			// trendItem is a field shared across calls and holds only the item from the latest
			// getView call.
			trendItem = mlistitem.get(position);	
			// Concatenating "" turns a null title into the text "null" instead of passing null to
			// setText.
			viewHolder.title.setText(trendItem.getTitle()+"");

			// Null and empty URLs both hide the image with GONE, so a recycled row neither shows
			// the previous item's picture nor keeps its space.
			if(trendItem.getImgUrl()!=null){
			if(!trendItem.getImgUrl().equals("")){
				viewHolder.trendImage.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(trendItem.getImgUrl(), viewHolder.trendImage);
				}else{
					viewHolder.trendImage.setVisibility(View.GONE);
				}
			}else{
				viewHolder.trendImage.setVisibility(View.GONE);			
			}
			
			// getType() must not return null because equals is called on it. A type other than
			// these three leaves the icon, visibility and texts as the recycled row had them.
			if(trendItem.getType().equals("twitter")){
				viewHolder.typeImage.setImageResource(R.drawable.twitter_icon);
				// Twitter rows hide the count area and the description and show only the trend
				// time.
				viewHolder.rlayout.setVisibility(View.GONE);
				viewHolder.description.setVisibility(View.GONE);
				viewHolder.datetext.setVisibility(View.VISIBLE);
				viewHolder.datetext.setText("Trended at:");
				viewHolder.createtime.setVisibility(View.VISIBLE);
				viewHolder.createtime.setText(trendItem.getTimeinMiles()+"");
			}else if(trendItem.getType().equals("foursquare")){
				viewHolder.typeImage.setImageResource(R.drawable.foursquare_icon);
				viewHolder.rlayout.setVisibility(View.VISIBLE);
				viewHolder.description.setVisibility(View.GONE);
				viewHolder.datetext.setVisibility(View.VISIBLE);
				viewHolder.datetext.setText("Date:");
				viewHolder.createtime.setVisibility(View.VISIBLE);
				viewHolder.createtime.setText(trendItem.getTimeinMiles()+"");
				// The counts are filled in only for foursquare, the one type that makes the count
				// area visible.
				viewHolder.checkcount.setText(trendItem.getCheckinCount());
				viewHolder.msgcount.setText(trendItem.getMsgCount());
			}else if(trendItem.getType().equals("yahoo")){
				viewHolder.typeImage.setImageResource(R.drawable.yahoo_icon);
				viewHolder.rlayout.setVisibility(View.GONE);
				viewHolder.description.setVisibility(View.VISIBLE);
				viewHolder.description.setText(trendItem.getDescription()+"");
				viewHolder.datetext.setVisibility(View.VISIBLE);
				viewHolder.datetext.setText("Date:");
				viewHolder.createtime.setVisibility(View.VISIBLE);
				viewHolder.createtime.setText(trendItem.getTimeinMiles()+"");
			}

		return convertView;
	}

	/**
	 * Caches the row's child views so that a recycled row skips findViewById.
	 */
	class ViewHolder {
		public TextView title,description,createtime,datetext,checkcount,msgcount;
		public ImageView trendImage,typeImage;
		public RelativeLayout rlayout;
	}
}
