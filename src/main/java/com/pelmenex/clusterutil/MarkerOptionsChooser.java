package com.pelmenex.clusterutil;

import com.google.android.gms.maps.model.MarkerOptions;

/** Gives the marker (position, title, snippet, icon) that stands for a ClusterPoint on the map. */
public abstract class MarkerOptionsChooser {
	public abstract MarkerOptions choose(ClusterPoint clusterPoint);
}
