/*
 * Supplies the Google Maps info window contents by inflating the info_window layout and filling
 * its title and snippet views from the marker.
 */
package net.mivilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import net.mivilor.R;

/**
 * Info window of the maps' markers: the default frame around the marker's title and snippet.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final Context context;

	public CustomInfoWindowAdapter(Context context) {
		this.context = context;
	}

	public View getInfoWindow(Marker marker) {
		// Returning null makes the map call getInfoContents and keep its default window frame.
		return null;
	}

	public View getInfoContents(Marker marker) {
		// A new view is inflated on each call, with no parent.
		View view = LayoutInflater.from(context).inflate(R.layout.info_window, null);
		((TextView) view.findViewById(R.id.info_title)).setText(marker.getTitle());
		((TextView) view.findViewById(R.id.info_snippet)).setText(marker.getSnippet());
		return view;
	}
}
