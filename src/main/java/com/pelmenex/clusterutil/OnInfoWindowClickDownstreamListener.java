/*
 * Callback for info-window taps that hands over the marker and its ClusterPoint.
 */
package com.pelmenex.clusterutil;

import com.google.android.gms.maps.model.Marker;

public interface OnInfoWindowClickDownstreamListener {
    boolean onInfoWindowClick(Marker marker,ClusterPoint point);
}
