// Stand-in for the Google Maps v2 BitmapDescriptor: a marker icon, never drawn (no renderer).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
