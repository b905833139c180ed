/*
 * Stand-in for the Google Maps Android API's Marker (not served by a registry in this API): a
 * marker kept on its map until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

	private final MarkerOptions options;
	private final List<Marker> markers;

	/**
	 * Made by GoogleMap.addMarker, with the map's list of markers.
	 */
	public Marker(MarkerOptions options, List<Marker> markers) {
		this.options = options;
		this.markers = markers;
	}

	public LatLng getPosition() {
		// Reads the options live; the Maps API copies them at addMarker.
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public void remove() {
		markers.remove(this);
	}
}
