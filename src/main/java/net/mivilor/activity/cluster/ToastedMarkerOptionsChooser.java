/*
 * Called by clusterkraf for each marker it places; it fills in the MarkerOptions it is handed
 * rather than building new ones. A lone point takes its title, snippet and cyan pin from the
 * PointWifi carried as its tag.
 */
package net.mivilor.activity.cluster;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.MarkerOptionsChooser;

import net.mivilor.R;
import net.mivilor.dao.model.PointWifi;

/**
 * Marker of a single hotspot (its name and address) or of a cluster (its number of points).
 */
public class ToastedMarkerOptionsChooser implements MarkerOptionsChooser {

	private final Context context;

	public ToastedMarkerOptionsChooser(Context context) {
		this.context = context;
	}

	public void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint) {
		if (clusterPoint.size() == 1) {
			// The cast requires every input point given to clusterkraf to carry a PointWifi as its
			// tag; any other tag throws ClassCastException.
			PointWifi point = (PointWifi) clusterPoint.getPointAtOffset(0).getTag();
			markerOptions.title(point.getNom()).snippet(point.getAdresseComplete())
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
		} else {
			// map_cluster must take one integer argument; for example, a cluster of 12 points
			// formats 12 into it.
			markerOptions.title(context.getString(R.string.map_cluster, clusterPoint.size()))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_cluster));
		}
	}
}
