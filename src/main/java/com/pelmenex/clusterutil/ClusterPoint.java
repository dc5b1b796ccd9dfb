package com.pelmenex.clusterutil;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/** One marker on the map: a single InputPoint, or several close together on screen (a cluster). */
public class ClusterPoint {
	private final ArrayList<InputPoint> points = new ArrayList<InputPoint>();
	/** World pixel position of the first point at the zoom it was clustered at. */
	final double x, y;

	ClusterPoint(InputPoint first, double x, double y) {
		points.add(first);
		this.x = x;
		this.y = y;
	}

	void add(InputPoint point) {
		points.add(point);
	}

	public int size() {
		return points.size();
	}

	public InputPoint getPointAtOffset(int index) {
		return points.get(index);
	}

	public ArrayList<InputPoint> getPoints() {
		return points;
	}

	/** The mean position of the points. */
	public LatLng getMapPosition() {
		double lat = 0, lon = 0;
		for (InputPoint p : points) {
			lat += p.getMapPosition().latitude;
			lon += p.getMapPosition().longitude;
		}
		return new LatLng(lat / points.size(), lon / points.size());
	}

	public LatLngBounds getBounds() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (InputPoint p : points)
			builder.include(p.getMapPosition());
		return builder.build();
	}
}
