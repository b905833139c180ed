/*
 * Orders PointWifi objects by distance in metres from a reference Location, nearest first;
 * setReferentiel must be called before sorting, or every pair compares as equal.
 */
package net.mivilor.util.comparator;

import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.util.Comparator;

import net.mivilor.dao.model.PointWifi;

public class PointsWifiDistanceComparator implements Comparator<PointWifi> {

	/**
	 * Reference position, null until setReferentiel is called.
	 */
	private Location mLocation;

	public void setReferentiel(Location myLocation) {
		mLocation =  myLocation;
	}


	/**
	 * Compare a distance entre les points a partir d'une localisation de reference.
	 */
	@Override
	public int compare(PointWifi pwws1, PointWifi pwws2) {

		int result = 0;

		if (pwws1 != null && pwws2 != null && mLocation != null) {

			// Coordinates are scaled to integer microdegrees and back, truncating them to six
			// decimal places before distances are measured.
			GeoPoint myGeoPoint1 = new GeoPoint((int) (pwws1.getLatitude() * 1E6), (int) (pwws1.getLongitude() * 1E6));
			GeoPoint myGeoPoint2 = new GeoPoint((int) (pwws2.getLatitude() * 1E6), (int) (pwws2.getLongitude() * 1E6));

			int lat1 = myGeoPoint1.getLatitudeE6();
			int lng1 = myGeoPoint1.getLongitudeE6();
			int lat2 = myGeoPoint2.getLatitudeE6();
			int lng2 = myGeoPoint2.getLongitudeE6();

			// The point's name serves only as the Location provider string; distanceTo uses just
			// the coordinates.
			Location locationP1 = new Location(pwws1.getNom());
			locationP1.setLatitude(lat1 / 1E6);
			locationP1.setLongitude(lng1 / 1E6);

			Location locationP2 = new Location(pwws2.getNom());
			locationP2.setLatitude(lat2 / 1E6);
			locationP2.setLongitude(lng2 / 1E6);


			if (locationP1 != null && locationP2 != null) {

				float dist1 = mLocation.distanceTo(locationP1);
				float dist2 = mLocation.distanceTo(locationP2);

				// Equal distances keep result at 0, so sorting leaves such points in their
				// existing order.
				if (dist1 < dist2) {
					result = -1;
				}
				else if (dist1 > dist2) {
					result = 1;
				}
			}
		}

		return result;
	}


}
