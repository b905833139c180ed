/*
 * Stand-in for Google Play services' location LocationListener (not served by a registry in this
 * API).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
