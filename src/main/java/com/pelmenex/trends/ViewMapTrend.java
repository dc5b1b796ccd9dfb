/*
 * Shows one pin on a map for a location handed in through the launching Intent's LAT, LON, TITLE
 * and TYPE extras. onCreate reads the extras and takes the map from the layout's map fragment. It
 * sets up the info window adapter, the click listener and hidden zoom controls only when Google
 * Play services reports success. When both coordinates are present, it adds a single marker whose
 * icon follows TYPE and jumps the camera to it at zoom 12.
 */
package com.pelmenex.trends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmenex.util.CustomInfoWindowAdapter;
import com.pelmenex.welcome.R;

public class ViewMapTrend extends FragmentActivity implements GoogleMap.OnInfoWindowClickListener {

	private Intent intent;
	private GoogleMap viewHookMap;
	/**
	 * Coordinates stay as strings until they are parsed; if either extra is missing, no marker is
	 * drawn and the camera is left where it is.
	 */
	private String latitude = null;
	private String longitude = null;
	private String title;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_hook_map);

		intent = getIntent();
		latitude = intent.getStringExtra("LAT");
		longitude = intent.getStringExtra("LON");
		title = intent.getStringExtra("TITLE");
		type = intent.getStringExtra("TYPE");
		viewHookMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();

		// Map settings are applied only when Play services is usable; otherwise the map is used as
		// the fragment returned it.
		if (isUpadtedMapVersion()) {
			viewHookMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
			viewHookMap.setOnInfoWindowClickListener(this);
			// This will hide the Zoom Control
			viewHookMap.getUiSettings().setZoomControlsEnabled(false);
			viewHookMap.clear();
		}

		// Both strings must parse as doubles, e.g. "48.5" and "2.25" become LatLng(48.5, 2.25);
		// clear() first removes any earlier markers so only this pin shows.
		if (latitude != null && longitude != null) {

			TextView txt = ((TextView) findViewById(R.id.login_header_text));
			txt.setText("Trend Location");
			viewHookMap.clear();

			LatLng KIEL = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			MarkerOptions markeroption = new MarkerOptions();
			markeroption.position(KIEL);
			markeroption.title(title);
			// TYPE picks the pin drawable; a value other than these three keeps the default marker
			// icon.
			if (type.equals("yahoo"))
				markeroption
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.pin_yahoo));
			else if (type.equals("foursquare"))
				markeroption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.pin_foursqure));
			else if (type.equals("twitter"))
				markeroption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.pin_twitter));

			viewHookMap.addMarker(markeroption);

			// The camera jumps without animation to the same point as the marker, at zoom level
			// 12.
			CameraPosition cp = new CameraPosition.Builder()
					.target(new LatLng(Double.parseDouble(latitude),
							Double.parseDouble(longitude))).zoom(12).build();
			viewHookMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
		}
	}

	/**
	 * Returns true only when GooglePlayServicesUtil reports ConnectionResult.SUCCESS; any other
	 * status, such as missing or outdated services, gives false.
	 */
	private boolean isUpadtedMapVersion() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This activity is registered as the info window click listener, but the handler is empty, so
	 * tapping a marker's window does nothing.
	 */
	@Override
	public void onInfoWindowClick(Marker arg0) {
	}
}
