/*
 * Stand-in for Clusterkraf's ClusterPoint (marker clustering, not served by a registry): the input
 * points shown by one marker, placed at their mean position.
 */
package com.twotoasters.clusterkraf;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ClusterPoint {

	/** Screen position of the cluster's first point, which the others join. */
	final Point screenPosition;
	private final List<InputPoint> points = new ArrayList<InputPoint>();

	ClusterPoint(Point screenPosition) {
		this.screenPosition = screenPosition;
	}

	void add(InputPoint point) {
		points.add(point);
	}

	public int size() {
		return points.size();
	}

	public InputPoint getPointAtOffset(int index) {
		return points.get(index);
	}

	public LatLng getMapPosition() {
		double latitude = 0;
		double longitude = 0;
		for (InputPoint point : points) {
			latitude += point.getMapPosition().latitude;
			longitude += point.getMapPosition().longitude;
		}
		return new LatLng(latitude / points.size(), longitude / points.size());
	}
}
