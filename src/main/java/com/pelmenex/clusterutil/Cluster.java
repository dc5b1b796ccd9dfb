package com.pelmenex.clusterutil;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmenex.cluster.ClusterDetail;
import com.pelmenex.cluster.ClusterDetailList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a set of points on a map, joining points that lie closer than the join distance on screen
 * into one marker. It takes over the map's camera and marker-tap listeners: every camera move
 * groups the points again and tells the ProcessingListener. A tap on a group zooms to its points,
 * or, when no zoom can part them, lists them in ClusterDetailList.
 */
public class Cluster implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {
	private static final float MAX_ZOOM = 21;

	public interface ProcessingListener {
		void onClusteringStarted();

		void onClusteringFinished();

		void onClusteringAnimationFinished();
	}

	private final Context context;
	private final GoogleMap map;
	private final Options options;
	private final ArrayList<InputPoint> points = new ArrayList<InputPoint>();
	private final HashMap<Marker, ClusterPoint> markers = new HashMap<Marker, ClusterPoint>();
	private boolean cleared;

	public Cluster(Context context, GoogleMap map, Options options, ArrayList<InputPoint> points) {
		this.context = context;
		this.map = map;
		this.options = options;
		this.points.addAll(points);
		map.setOnCameraChangeListener(this);
		map.setOnMarkerClickListener(this);
		showAllClusters();
	}

	public void addAll(ArrayList<InputPoint> more) {
		cleared = false;
		points.addAll(more);
		showAllClusters();
	}

	/** Takes every point and marker of this cluster off the map. */
	public void clear() {
		cleared = true;
		points.clear();
		removeMarkers();
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		if (!cleared)
			showAllClusters();
	}

	/** The points grouped for the current camera: each joins the first group whose first point is within the join distance. */
	ArrayList<ClusterPoint> cluster() {
		ArrayList<ClusterPoint> groups = new ArrayList<ClusterPoint>();
		double world = 256 * Math.pow(2, map.getCameraPosition().zoom);
		LatLngBounds b = map.getProjection().getVisibleRegion().latLngBounds;
		double f = options.expandBoundsFactor, latSpan = b.northeast.latitude - b.southwest.latitude,
				lonSpan = b.northeast.longitude - b.southwest.longitude;
		for (InputPoint p : points) {
			double lat = p.getMapPosition().latitude, lon = p.getMapPosition().longitude;
			if (lat < b.southwest.latitude - f * latSpan || lat > b.northeast.latitude + f * latSpan
					|| lonSpan < 360 && (lon < b.southwest.longitude - f * lonSpan || lon > b.northeast.longitude + f * lonSpan))
				continue;
			double x = x(lon) * world, y = y(lat) * world;
			ClusterPoint joined = null;
			for (ClusterPoint g : groups) {
				if (Math.hypot(g.x - x, g.y - y) <= options.pixelDistanceToJoinCluster) {
					joined = g;
					break;
				}
			}
			if (joined != null)
				joined.add(p);
			else
				groups.add(new ClusterPoint(p, x, y));
		}
		return groups;
	}

	private void showAllClusters() {
		ProcessingListener listener = options.processingListener;
		if (listener != null)
			listener.onClusteringStarted();
		ArrayList<ClusterPoint> groups = cluster();
		removeMarkers();
		for (ClusterPoint g : groups) {
			MarkerOptions mo = options.markerOptionsChooser != null ? options.markerOptionsChooser.choose(g)
					: (MarkerOptions) g.getPointAtOffset(0).getTag();
			markers.put(map.addMarker(mo), g);
		}
		if (listener != null) {
			listener.onClusteringFinished();
			listener.onClusteringAnimationFinished();
		}
	}

	private void removeMarkers() {
		for (Marker m : markers.keySet())
			m.remove();
		markers.clear();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		ClusterPoint point = markers.get(marker);
		if (point == null)
			return false;
		if (options.onMarkerClickDownstreamListener != null
				&& options.onMarkerClickDownstreamListener.onMarkerClick(marker, point))
			return true;
		if (point.size() == 1)
			return options.singlePointClickBehavior == Options.SinglePointClickBehavior.NO_OP;
		if (options.clusterClickBehavior == Options.ClusterClickBehavior.SHOW_INFO_WINDOW)
			return false;
		if (options.clusterClickBehavior == Options.ClusterClickBehavior.ZOOM_TO_BOUNDS) {
			LatLngBounds b = point.getBounds();
			double world = 256 * Math.pow(2, MAX_ZOOM);
			double w = (x(b.northeast.longitude) - x(b.southwest.longitude)) * world,
					h = (y(b.southwest.latitude) - y(b.northeast.latitude)) * world;
			if (Math.hypot(w, h) <= options.pixelDistanceToJoinCluster) {
				// no zoom parts these points: list them
				Intent intent = new Intent(context, ClusterDetailList.class);
				intent.putExtra("ListDetail", ClusterDetail.byType(point.getPoints()));
				context.startActivity(intent);
			} else {
				LatLngBounds v = map.getProjection().getVisibleRegion().latLngBounds;
				double now = 256 * Math.pow(2, map.getCameraPosition().zoom);
				int width = (int) ((x(v.northeast.longitude) - x(v.southwest.longitude)) * now),
						height = (int) ((y(v.southwest.latitude) - y(v.northeast.latitude)) * now);
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(b, width, height, options.zoomToBoundsPadding));
			}
		}
		return true;
	}

	/** Longitude to the world's x, 0 to 1 (Web Mercator). */
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude to the world's y, 0 (north) to 1 (south). */
	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
