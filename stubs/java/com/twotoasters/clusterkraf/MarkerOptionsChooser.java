/*
 * Stand-in for Clusterkraf's MarkerOptionsChooser (marker clustering, not served by a registry):
 * fills the marker options of a cluster.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.MarkerOptions;

public interface MarkerOptionsChooser {
	void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint);
}
