/*
 * Static helpers used across the app: emptiness tests that treat null, "" and empty collections
 * alike, a one-line text form of an Android Address, a check for an active network connection, and
 * forward geocoding that writes coordinates into a PointWifi. The address formatter and the
 * geocoder both rely on notEmpty, so a null geocoder result or a blank address line is skipped
 * rather than failing.
 */
package net.mivilor.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.mivilor.dao.model.PointWifi;

/**
 * Small helpers shared by the screens and the DAOs.
 */
public class Util {

	/** Set when a favourite has just been added. */
	public static boolean ajout = false;

	/** Field separator of the favourites backup file. */
	public static String separator = ";";

	/**
	 * Null, an empty String and an empty Collection are empty; any other object is not.
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		return false;
	}

	public static boolean notEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * The address on one line, its lines joined by ", " (e.g. "12 Rue de Rivoli, 75004 Paris"); an
	 * address without lines gives its postal code and locality.
	 */
	public static String getAdresseTextuelle(Context context, Address address) {
		StringBuilder texte = new StringBuilder();
		// getMaxAddressLineIndex is -1 for an address without lines, so the loop then runs zero
		// times and the postal code fallback below applies.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			ajouter(texte, address.getAddressLine(i), ", ");
		}
		if (texte.length() == 0) {
			ajouter(texte, address.getPostalCode(), " ");
			ajouter(texte, address.getLocality(), " ");
		}
		return texte.toString();
	}

	private static void ajouter(StringBuilder texte, String partie, String separateur) {
		if (notEmpty(partie)) {
			// The separator goes only between two non-empty parts, so a missing postal code gives
			// "Paris" and never " Paris".
			if (texte.length() > 0) {
				texte.append(separateur);
			}
			texte.append(partie);
		}
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Geocodes the point's full address; when it is found, the point takes its coordinates and is
	 * marked exactly located.
	 */
	public static void setCoordonneesGPS(Context context, PointWifi point) throws IOException {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		// At most one match is asked for; a null or empty result leaves the point untouched, and
		// geocoder failures reach the caller as IOException.
		List<Address> adresses = geocoder.getFromLocationName(point.adresseComplete, 1);
		if (notEmpty(adresses)) {
			point.latitude = adresses.get(0).getLatitude();
			point.longitude = adresses.get(0).getLongitude();
			point.exactly = true;
		}
	}
}
