package com.pelmenex.newhook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;

// Adapter for the list of Wikipedia entries, showing each entry's distance from the current location
public class WikiArrayAdapter extends ArrayAdapter<HashMap<String, String>> {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> tempArray;
	/**
	 * Static, so it is shared by every adapter instance. -1 marks no row.
	 */
	public static int Wikiposindex = -1;
	private double currentLat;
	private double currentlon;

	class ViewHolder {
		TextView textname;
		TextView textdistance;
		Button subcat;
	}

	public WikiArrayAdapter(Context context,
			ArrayList<HashMap<String, String>> wikipediaList, String currentLat,
			String currentlon) {
		super(context, 0, wikipediaList);
		inflater = LayoutInflater.from(context);
		// Both coordinates must be numeric strings; an empty or non-numeric string throws
		// NumberFormatException.
		this.currentLat = Double.parseDouble(currentLat);
		this.currentlon = Double.parseDouble(currentlon);
		tempArray = wikipediaList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_wikipedia_item, null);			
			holder.textname = (TextView)convertView.findViewById(R.id.wiki_text_title);
			holder.textdistance=(TextView)convertView.findViewById(R.id.wiki_text_distance);
			holder.subcat = (Button) convertView.findViewById(R.id.wiki_btn_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row at Wikiposindex gets the check icon and its button is made visible.
		if (Wikiposindex == position) {
			holder.subcat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.correct, 0);
			holder.subcat.setVisibility(View.VISIBLE);
		}

		holder.textname.setText(tempArray.get(position).get("title"));
		double getDistance = getDistanceFeet(Double.parseDouble(tempArray.get(position).get("latitude")),Double.parseDouble(tempArray.get(position).get("longitude")));
		// Beyond 5280 ft (one mile) the distance is shown in miles, otherwise in feet, both
		// rounded to two decimals.
		if (getDistance > 5280){
			getDistance = getDistanceMiles(Double.parseDouble(tempArray.get(position).get("latitude")),Double.parseDouble(tempArray.get(position).get("longitude")));
			holder.textdistance.setText(String.valueOf(Round(getDistance,2)) + " mi");
		} else {
			holder.textdistance.setText(String.valueOf(Round(getDistance,2)) + " ft");
		}
		return convertView;
	}  
	/**
	 * Method to get distance in miles between the Current Location and the Poi,
	 * using a flat-earth approximation.
	 * @param lat2
	 * @param lon2
	 * @return distance
	 */
	private double getDistanceMiles(double lat2, double lon2) {
		// Flat approximation: 57.3 is degrees per radian, and 69.1 is miles per degree of
		// latitude. Longitude spacing shrinks by cos(latitude). For example, 0.01° due north gives
		// 0.691 mi.
		double a = lat2 - currentLat;
		double b = (lon2 - currentlon) * Math.cos(currentLat / 57.3);
		return 69.1 * Math.sqrt(a * a + b * b);
	}

	/**
	 * Method to get distance in feet between the Current Location and the Poi.
	 * @param lat2
	 * @param lon2
	 * @return distance
	 */
	private double getDistanceFeet(double lat2, double lon2) {
		double distance;

		distance = getDistanceMiles(lat2, lon2) * 5280.0;

		return distance;
	}	
	/**To round off distance values */
	static double Round(double Rval, int Rpl) {
		// For example, Round(1.23456, 2) gives 123.456, which rounds to 123, giving 1.23.
		double p = Math.pow(10,Rpl);
		double tmp = Math.round(Rval * p);
		return (double)tmp / p;
	}
}
