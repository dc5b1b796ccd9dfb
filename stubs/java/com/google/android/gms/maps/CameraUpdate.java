// Stand-in for the Google Maps v2 CameraUpdate: a camera move, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {
	final UnaryOperator<CameraPosition> move;

	CameraUpdate(UnaryOperator<CameraPosition> move) {
		this.move = move;
	}
}
