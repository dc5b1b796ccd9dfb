// Stand-in for the Google Maps v2 Projection: the visible region worked out from the camera and the map's size (Web Mercator).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
	/** Pixels across the world at zoom 0. */
	static final double TILE = 256;

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public VisibleRegion getVisibleRegion() {
		double world = TILE * Math.pow(2, camera.zoom);
		double cx = x(camera.target.longitude), cy = y(camera.target.latitude);
		double halfW = width / 2.0 / world, halfH = height / 2.0 / world;
		LatLng southwest = new LatLng(latitude(Math.min(1, cy + halfH)), Math.max(-180, longitude(cx - halfW)));
		LatLng northeast = new LatLng(latitude(Math.max(0, cy - halfH)), Math.min(180, longitude(cx + halfW)));
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}

	/** Longitude to the world's x, 0 (west) to 1 (east). */
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude to the world's y, 0 (north) to 1 (south). */
	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double longitude(double x) {
		return x * 360 - 180;
	}

	static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
