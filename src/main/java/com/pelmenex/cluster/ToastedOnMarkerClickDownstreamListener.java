/*
 * Marker-click listener that keeps only a weak reference to its context, so it does not hold the
 * context alive; onMarkerClick returns false for every marker.
 */
package com.pelmenex.cluster;

import android.content.Context;

import com.google.android.gms.maps.model.Marker;
import com.pelmenex.clusterutil.ClusterPoint;
import com.pelmenex.clusterutil.OnMarkerClickDownstreamListener;

import java.lang.ref.WeakReference;

public class ToastedOnMarkerClickDownstreamListener implements
		OnMarkerClickDownstreamListener {

	public final WeakReference<Context> contextRef;

	public ToastedOnMarkerClickDownstreamListener(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint) {
		return false;
	}

}
