package com.pelmenex.clusterutil;

import com.google.android.gms.maps.model.LatLng;

/** A point handed to the Cluster: its position and the caller's data (here the pin's MarkerOptions). */
public class InputPoint {
	private final LatLng mapPosition;
	private final Object tag;

	public InputPoint(LatLng mapPosition, Object tag) {
		this.mapPosition = mapPosition;
		this.tag = tag;
	}

	public LatLng getMapPosition() {
		return mapPosition;
	}

	public Object getTag() {
		return tag;
	}
}
