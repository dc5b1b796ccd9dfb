package com.pelmenex.clusterutil;

/** How a Cluster groups points and answers taps. */
public class Options {
	/** A tap on a marker standing for one point. */
	public enum SinglePointClickBehavior {
		SHOW_INFO_WINDOW, NO_OP
	}

	/** A tap on a marker standing for several points. */
	public enum ClusterClickBehavior {
		ZOOM_TO_BOUNDS, SHOW_INFO_WINDOW, NO_OP
	}

	/** A tap on a cluster marker's info window. */
	public enum ClusterInfoWindowClickBehavior {
		ZOOM_TO_BOUNDS, NO_OP
	}

	int pixelDistanceToJoinCluster = 100;
	int zoomToBoundsAnimationDuration = 500;
	int showInfoWindowAnimationDuration = 500;
	double expandBoundsFactor = 0.5;
	int zoomToBoundsPadding = 0;
	SinglePointClickBehavior singlePointClickBehavior = SinglePointClickBehavior.SHOW_INFO_WINDOW;
	ClusterClickBehavior clusterClickBehavior = ClusterClickBehavior.ZOOM_TO_BOUNDS;
	ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior = ClusterInfoWindowClickBehavior.NO_OP;
	MarkerOptionsChooser markerOptionsChooser;
	OnMarkerClickDownstreamListener onMarkerClickDownstreamListener;
	Cluster.ProcessingListener processingListener;

	public void setPixelDistanceToJoinCluster(int pixels) {
		pixelDistanceToJoinCluster = pixels;
	}

	public void setZoomToBoundsAnimationDuration(int millis) {
		zoomToBoundsAnimationDuration = millis;
	}

	public void setShowInfoWindowAnimationDuration(int millis) {
		showInfoWindowAnimationDuration = millis;
	}

	/** The part of the visible span added on each side of it; points outside are not drawn. */
	public void setExpandBoundsFactor(double factor) {
		expandBoundsFactor = factor;
	}

	public void setSinglePointClickBehavior(SinglePointClickBehavior behavior) {
		singlePointClickBehavior = behavior;
	}

	public void setClusterClickBehavior(ClusterClickBehavior behavior) {
		clusterClickBehavior = behavior;
	}

	public void setClusterInfoWindowClickBehavior(ClusterInfoWindowClickBehavior behavior) {
		clusterInfoWindowClickBehavior = behavior;
	}

	public void setZoomToBoundsPadding(int pixels) {
		zoomToBoundsPadding = pixels;
	}

	public void setMarkerOptionsChooser(MarkerOptionsChooser chooser) {
		markerOptionsChooser = chooser;
	}

	public void setOnMarkerClickDownstreamListener(OnMarkerClickDownstreamListener listener) {
		onMarkerClickDownstreamListener = listener;
	}

	public void setProcessingListener(Cluster.ProcessingListener listener) {
		processingListener = listener;
	}
}
