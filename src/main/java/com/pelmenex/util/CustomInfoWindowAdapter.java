package com.pelmenex.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelmenex.welcome.R;

/**
 * The info window of the app's map pins: the pin's title, and for pins whose snippet is
 * "type~id~url" the type, under it. Other snippets (a guid) are data only and are not shown.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	private final View view;

	public CustomInfoWindowAdapter(Activity activity) {
		view = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		((TextView) view.findViewById(R.id.info_title)).setText(marker.getTitle());
		String snippet = marker.getSnippet();
		TextView type = (TextView) view.findViewById(R.id.info_type);
		type.setText(snippet != null && snippet.contains("~") ? snippet.split("~")[0] : "");
		type.setVisibility(type.getText().length() > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
