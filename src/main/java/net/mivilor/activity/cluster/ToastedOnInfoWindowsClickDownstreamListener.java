/*
 * Handles taps on a marker's info window for clusterkraf by toasting the marker's title, which is
 * a hotspot name or a cluster's count line.
 */
package net.mivilor.activity.cluster;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.OnInfoWindowClickDownstreamListener;

/**
 * Shows the clicked marker's title in a toast.
 */
public class ToastedOnInfoWindowsClickDownstreamListener implements OnInfoWindowClickDownstreamListener {

	private final Context context;

	public ToastedOnInfoWindowsClickDownstreamListener(Context context) {
		this.context = context;
	}

	public boolean onInfoWindowClick(Marker marker, ClusterPoint clusterPoint) {
		Toast.makeText(context, marker.getTitle(), Toast.LENGTH_SHORT).show();
		// Returning true tells clusterkraf that the click is consumed, so it skips its own
		// info-window click behaviour.
		return true;
	}
}
