/*
 * Static, mutable defaults for clusterkraf. The interpolator is given by class name, tapping a
 * lone point opens its info window, and tapping a cluster or its info window zooms to the
 * cluster's bounds.
 */
package net.mivilor.util;

import com.twotoasters.clusterkraf.Options.ClusterClickBehavior;
import com.twotoasters.clusterkraf.Options.ClusterInfoWindowClickBehavior;
import com.twotoasters.clusterkraf.Options.SinglePointClickBehavior;

/**
 * Clustering settings of the hotspots map.
 */
public class OptionsMaps {

	public static String transitionInterpolator = "android.view.animation.DecelerateInterpolator";

	public static SinglePointClickBehavior singlePointClickBehavior = SinglePointClickBehavior.SHOW_INFO_WINDOW;

	public static ClusterClickBehavior clusterClickBehavior = ClusterClickBehavior.ZOOM_TO_BOUNDS;

	public static ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior = ClusterInfoWindowClickBehavior.ZOOM_TO_BOUNDS;
}
