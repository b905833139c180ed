/*
 * Stand-in for Clusterkraf's OnInfoWindowClickDownstreamListener (marker clustering, not served by
 * a registry): told of a click on the info window of a cluster's marker.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.Marker;

public interface OnInfoWindowClickDownstreamListener {
	boolean onInfoWindowClick(Marker marker, ClusterPoint clusterPoint);
}
