/*
 * Stand-in for the Google Maps Android API's VisibleRegion (not served by a registry in this API):
 * the bounds of what the map shows.
 */
package com.google.android.gms.maps.model;

public class VisibleRegion {

	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
