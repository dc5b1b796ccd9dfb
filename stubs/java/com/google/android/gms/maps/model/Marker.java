// Stand-in for the Google Maps v2 Marker: a marker on a GoogleMap; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final Collection<Marker> map;

	/** Made by GoogleMap.addMarker; map is the map's marker list. */
	public Marker(MarkerOptions options, Collection<Marker> map) {
		if (options.position == null)
			throw new IllegalArgumentException("no position");
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.map = map;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void remove() {
		map.remove(this);
	}
}
