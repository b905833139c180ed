/*
 * Stand-in for the Google Maps Android API's UiSettings (not served by a registry in this API):
 * the stand-in map draws no controls and takes no gestures, so these settings change nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

	/**
	 * Does nothing, unlike the Maps API, which toggles the control.
	 */
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
