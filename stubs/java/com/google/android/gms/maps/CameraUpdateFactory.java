/*
 * Stand-in for the Google Maps Android API's CameraUpdateFactory (not served by a registry in this
 * API).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position);
	}
}
