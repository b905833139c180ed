/*
 * Stand-in for Clusterkraf (marker clustering, not served by a registry), a small working
 * replacement: the input points whose screen positions lie within the options' pixel distance
 * of a cluster's first point join it; each cluster gets one marker, filled by the options'
 * MarkerOptionsChooser. The points are clustered again when the camera's zoom changes.
 */
package com.twotoasters.clusterkraf;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Clusterkraf {

	private final GoogleMap map;
	private final Options options;
	private final ArrayList<InputPoint> points;
	private final Map<Marker, ClusterPoint> markers = new HashMap<Marker, ClusterPoint>();
	private float zoom;

	public Clusterkraf(GoogleMap map, Options options, ArrayList<InputPoint> points) {
		this.map = map;
		this.options = options;
		this.points = points;
		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			public void onCameraChange(CameraPosition position) {
				if (position.zoom != zoom) {
					showClusters();
				}
			}
		});
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			public void onInfoWindowClick(Marker marker) {
				ClusterPoint cluster = Clusterkraf.this.markers.get(marker);
				if (cluster != null && Clusterkraf.this.options.onInfoWindowClickDownstreamListener != null) {
					// The boolean result is ignored here; in Clusterkraf a false result lets the
					// info-window click behaviour run.
					Clusterkraf.this.options.onInfoWindowClickDownstreamListener.onInfoWindowClick(marker, cluster);
				}
			}
		});
		showClusters();
	}

	private void showClusters() {
		// Markers are swapped at once, without the animated transition Clusterkraf shows between
		// clusterings.
		removeMarkers();
		zoom = map.getCameraPosition().zoom;
		Projection projection = map.getProjection();
		List<ClusterPoint> clusters = new ArrayList<ClusterPoint>();
		for (InputPoint point : points) {
			Point screen = projection.toScreenLocation(point.getMapPosition());
			ClusterPoint joined = null;
			for (ClusterPoint cluster : clusters) {
				if (Math.hypot(cluster.screenPosition.x - screen.x, cluster.screenPosition.y - screen.y)
						<= options.pixelDistanceToJoinCluster) {
					joined = cluster;
					break;
				}
			}
			if (joined == null) {
				joined = new ClusterPoint(screen);
				clusters.add(joined);
			}
			joined.add(point);
		}
		for (ClusterPoint cluster : clusters) {
			MarkerOptions markerOptions = new MarkerOptions().position(cluster.getMapPosition());
			if (options.markerOptionsChooser != null) {
				options.markerOptionsChooser.choose(markerOptions, cluster);
			}
			markers.put(map.addMarker(markerOptions), cluster);
		}
	}

	private void removeMarkers() {
		for (Marker marker : markers.keySet()) {
			marker.remove();
		}
		markers.clear();
	}

	/**
	 * Removes the markers and stops following the map.
	 */
	public void clear() {
		removeMarkers();
		map.setOnCameraChangeListener(null);
		map.setOnInfoWindowClickListener(null);
	}
}
