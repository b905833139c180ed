/*
 * Orders PointWifi objects alphabetically by nom, ignoring case.
 */
package net.mivilor.util.comparator;

import java.util.Comparator;

import net.mivilor.dao.model.PointWifi;

public class PointsWifiComparatorByTitle implements Comparator<PointWifi>{


	@Override
	public int compare(PointWifi pwws1, PointWifi pwws2) {
		int result = 0;

		// A null point or null name on either side leaves 0, so the pair counts as equal.
		if (pwws1 != null && pwws2 != null && pwws1.nom != null && pwws2.nom != null) {
			result = pwws1.nom.toLowerCase().compareTo(pwws2.nom.toLowerCase());
		}


		return result;
	}
	
}
