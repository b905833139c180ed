/*
 * Stand-in for Google Play services' LocationClient (the device's location through Play services,
 * not served by a registry in this API). It hands on to the platform's LocationManager: the last
 * known location of its providers, and their updates.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused" };

	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
	private boolean connected;

	private final Runnable onConnected = new Runnable() {
		public void run() {
			connected = true;
			callbacks.onConnected(null);
		}
	};

	/**
	 * failedListener is never kept or called here, whereas Play services' client calls
	 * onConnectionFailed when connecting fails.
	 */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	/**
	 * Answers asynchronously, as the real client does: onConnected is posted on the main looper.
	 */
	public void connect() {
		handler.post(onConnected);
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		handler.removeCallbacks(onConnected);
		for (android.location.LocationListener listener : listeners.values()) {
			locationManager.removeUpdates(listener);
		}
		listeners.clear();
		connected = false;
	}

	/**
	 * The newest last known location of the GPS, network and fused providers, or null.
	 */
	public Location getLastLocation() {
		// Works even before onConnected; Play services' client throws IllegalStateException when
		// not connected.
		Location best = null;
		for (String provider : PROVIDERS) {
			Location location = locationManager.getAllProviders().contains(provider)
					? locationManager.getLastKnownLocation(provider) : null;
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(listener);
		android.location.LocationListener platformListener = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		for (String provider : PROVIDERS) {
			if (locationManager.getAllProviders().contains(provider)) {
				// Only the interval is passed on, with no minimum distance. Priority and fastest
				// interval are ignored here, whereas Play services uses the priority to set
				// accuracy.
				locationManager.requestLocationUpdates(provider, request.interval, 0, platformListener, Looper.getMainLooper());
			}
		}
		listeners.put(listener, platformListener);
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener platformListener = listeners.remove(listener);
		if (platformListener != null) {
			locationManager.removeUpdates(platformListener);
		}
	}
}
