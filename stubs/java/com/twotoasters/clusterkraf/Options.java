/*
 * Stand-in for Clusterkraf's Options (marker clustering, not served by a registry): it keeps every
 * setting given; the stand-in clusters with the pixel distance, the marker options chooser and the
 * info-window listener, and animates nothing.
 */
package com.twotoasters.clusterkraf;

import android.view.animation.Interpolator;

public class Options {

	public enum SinglePointClickBehavior {
		SHOW_INFO_WINDOW
	}

	public enum ClusterClickBehavior {
		ZOOM_TO_BOUNDS
	}

	public enum ClusterInfoWindowClickBehavior {
		ZOOM_TO_BOUNDS
	}

	int transitionDuration;
	Interpolator transitionInterpolator;
	/**
	 * Starts at 0 unless set, so only points on the same screen pixel join a cluster;
	 * Clusterkraf's Options sets a default instead.
	 */
	int pixelDistanceToJoinCluster;
	int zoomToBoundsAnimationDuration;
	int showInfoWindowAnimationDuration;
	double expandBoundsFactor;
	/**
	 * These are only kept: a cluster click never zooms to its bounds here, as Clusterkraf does
	 * with ZOOM_TO_BOUNDS.
	 */
	SinglePointClickBehavior singlePointClickBehavior;
	ClusterClickBehavior clusterClickBehavior;
	ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior;
	int zoomToBoundsPadding;
	MarkerOptionsChooser markerOptionsChooser;
	OnInfoWindowClickDownstreamListener onInfoWindowClickDownstreamListener;

	public void setTransitionDuration(int transitionDuration) {
		this.transitionDuration = transitionDuration;
	}

	public void setTransitionInterpolator(Interpolator transitionInterpolator) {
		this.transitionInterpolator = transitionInterpolator;
	}

	public void setPixelDistanceToJoinCluster(int pixelDistanceToJoinCluster) {
		this.pixelDistanceToJoinCluster = pixelDistanceToJoinCluster;
	}

	public void setZoomToBoundsAnimationDuration(int zoomToBoundsAnimationDuration) {
		this.zoomToBoundsAnimationDuration = zoomToBoundsAnimationDuration;
	}

	public void setShowInfoWindowAnimationDuration(int showInfoWindowAnimationDuration) {
		this.showInfoWindowAnimationDuration = showInfoWindowAnimationDuration;
	}

	public void setExpandBoundsFactor(double expandBoundsFactor) {
		this.expandBoundsFactor = expandBoundsFactor;
	}

	public void setSinglePointClickBehavior(SinglePointClickBehavior singlePointClickBehavior) {
		this.singlePointClickBehavior = singlePointClickBehavior;
	}

	public void setClusterClickBehavior(ClusterClickBehavior clusterClickBehavior) {
		this.clusterClickBehavior = clusterClickBehavior;
	}

	public void setClusterInfoWindowClickBehavior(ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior) {
		this.clusterInfoWindowClickBehavior = clusterInfoWindowClickBehavior;
	}

	public void setZoomToBoundsPadding(int zoomToBoundsPadding) {
		this.zoomToBoundsPadding = zoomToBoundsPadding;
	}

	public void setMarkerOptionsChooser(MarkerOptionsChooser markerOptionsChooser) {
		this.markerOptionsChooser = markerOptionsChooser;
	}

	public void setOnInfoWindowClickDownstreamListener(OnInfoWindowClickDownstreamListener listener) {
		this.onInfoWindowClickDownstreamListener = listener;
	}
}
