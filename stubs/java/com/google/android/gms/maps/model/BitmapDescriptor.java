/*
 * Stand-in for the Google Maps Android API's BitmapDescriptor (not served by a registry in this
 * API): a marker's image, as a drawable resource or a default marker's hue.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final int resourceId;
	final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}
}
