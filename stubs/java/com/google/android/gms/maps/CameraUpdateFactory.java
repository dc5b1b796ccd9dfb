// Stand-in for the Google Maps v2 CameraUpdateFactory: camera moves to a position, a point and zoom, or a fitted box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(current -> cameraPosition);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(current -> new CameraPosition.Builder().target(latLng).zoom(zoom).build());
	}

	/** Centres the box and takes the largest zoom at which it fits in width x height pixels less the padding. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(current -> {
			double west = Projection.x(bounds.southwest.longitude);
			double east = Projection.x(bounds.northeast.longitude);
			if (east < west)
				east += 1;
			double north = Projection.y(bounds.northeast.latitude);
			double south = Projection.y(bounds.southwest.latitude);
			double scale = Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north));
			LatLng target = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
			return new CameraPosition.Builder().target(target).zoom((float) (Math.log(scale / Projection.TILE) / Math.log(2))).build();
		});
	}
}
