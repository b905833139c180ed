/*
 * getCurrentLocation reads the providers' cached positions once. activeGps subscribes this object
 * to live GPS updates, which onLocationChanged forwards to the listener given at construction.
 * Each activeGps call needs a later desactiveGps, which removes every update request held by this
 * object. Providers that the device lacks are skipped.
 */
package net.mivilor.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Reads the device position from the platform's GPS and network providers.
 */
public class LocationUtil implements LocationListener {

	public interface UpdateLocationListenner {
		void updateLocation(Location position);
	}

	private final UpdateLocationListenner listener;
	private final LocationManager locationManager;

	public LocationUtil(UpdateLocationListenner listener, Context context) {
		this.listener = listener;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Hands each GPS position to the listener until desactiveGps.
	 */
	public void activeGps() {
		if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			// A minimum of 0 ms and 0 m delivers every update, on the calling thread's looper,
			// which must exist.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}
	}

	public void desactiveGps() {
		locationManager.removeUpdates(this);
	}

	/**
	 * The newest last known position of the GPS and network providers, or null.
	 */
	public Location getCurrentLocation() {
		Location best = null;
		// Example: a GPS reading stamped 1000 and a network reading stamped 5000 give the network
		// one. On equal times the GPS reading is kept.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = locationManager.getAllProviders().contains(provider)
					? locationManager.getLastKnownLocation(provider) : null;
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	@Override
	public void onLocationChanged(Location location) {
		listener.updateLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
