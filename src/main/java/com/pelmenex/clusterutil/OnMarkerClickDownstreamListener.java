/*
 * Callback for marker taps that hands over the marker and its ClusterPoint.
 */
package com.pelmenex.clusterutil;

import com.google.android.gms.maps.model.Marker;

public interface OnMarkerClickDownstreamListener {

    public boolean onMarkerClick(Marker marker,ClusterPoint point);

}
