package com.pelmenex.allhooks;

import com.google.android.maps.GeoPoint;

/** One geocoding result: the point, its latitude and longitude in microdegrees, and its city (may be null). */
public class GeocodeItem {
	private GeoPoint point;
	private double latitude, longitude;
	private String cityName;

	public GeocodeItem(GeoPoint point, double latitude, double longitude, String cityName) {
		this.point = point;
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityName = cityName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCityName() {
		return cityName;
	}
}
