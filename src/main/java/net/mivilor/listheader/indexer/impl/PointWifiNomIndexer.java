/*
 * Groups points by the upper-cased first character of their name, which serves as both the section
 * key and its label. An empty name makes substring throw.
 */
package net.mivilor.listheader.indexer.impl;

import android.content.Context;

import net.mivilor.dao.model.PointWifi;
import net.mivilor.listheader.indexer.ArraySectionIndexer;

/**
 * Indexer for PointWifi
 * 
 * 
 */
public class PointWifiNomIndexer extends ArraySectionIndexer<PointWifi> {
	
	@Override
	protected String getSectionLabel(Context context, PointWifi pointWifi) {
		return pointWifi.getNom().substring(0, 1).toUpperCase();
	}

	@Override
	protected void prepareSection(PointWifi pointWifi) {
		pointWifi.setSection(pointWifi.getNom().substring(0, 1).toUpperCase());
	}

}
