/*
 * Stand-in for Clusterkraf's InputPoint (marker clustering, not served by a registry): a position
 * on the map with the app's object as its tag.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

public class InputPoint {

	private final LatLng mapPosition;
	private final Object tag;

	public InputPoint(LatLng mapPosition, Object tag) {
		this.mapPosition = mapPosition;
		this.tag = tag;
	}

	public LatLng getMapPosition() {
		return mapPosition;
	}

	public Object getTag() {
		return tag;
	}
}
