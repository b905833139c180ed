/*
 * Sorts each PointWifi into a distance band by storing a string resource id as its section, then
 * turns that id into a localized label. getSectionLabel casts the section to Integer, so
 * prepareSection must have run on the item first. A point with no distance gets its own "none"
 * band.
 */
package net.mivilor.listheader.indexer.impl;

import android.content.Context;

import net.mivilor.R;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.listheader.indexer.ArraySectionIndexer;

/**
 * Indexer for PointWifi
 * 
 * 
 */
public class PointWifiDistanceIndexer extends ArraySectionIndexer<PointWifi> {
	
	@Override
	protected String getSectionLabel(Context context, PointWifi pointWifi) {
		return context.getString((Integer) pointWifi.getSection());
	}

	@Override
	protected void prepareSection(PointWifi pointWifi) {
		if(pointWifi.getDistance() == null){
			pointWifi.setSection(R.string.section_distance_none);
		} else if (pointWifi.getDistance() > 100000) {
			pointWifi.setSection(R.string.section_distance_100000);
		} else if (pointWifi.getDistance() > 50000) {
			pointWifi.setSection(R.string.section_distance_50000);
		} else if (pointWifi.getDistance() > 40000) {
			pointWifi.setSection(R.string.section_distance_40000);
		} else if (pointWifi.getDistance() > 30000) {
			pointWifi.setSection(R.string.section_distance_30000);
		} else if (pointWifi.getDistance() > 20000) {
			pointWifi.setSection(R.string.section_distance_20000);
		} else if (pointWifi.getDistance() > 10000) {
			pointWifi.setSection(R.string.section_distance_10000);
		} else if (pointWifi.getDistance() > 5000) {
			pointWifi.setSection(R.string.section_distance_5000);
		} else if (pointWifi.getDistance() > 1000) {
			pointWifi.setSection(R.string.section_distance_1000);
		} else if (pointWifi.getDistance() > 500) {
			pointWifi.setSection(R.string.section_distance_500);
		} else {
			pointWifi.setSection(R.string.section_distance_0);
		}
	}

}
