/*
 * Checks the list rules on plain points: the title and distance comparators, the distance sections
 * of PointWifiDistanceIndexer, and how PointWifiArrayAdapter shows a row's distance with and
 * without a reference position. The point helper places every point on longitude 2.35. With the
 * reference at 48.85, 2.35, distance therefore depends only on latitude: about 111 m per
 * thousandth of a degree.
 */
package net.mivilor.listheader;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mivilor.R;
import net.mivilor.dao.AppTestCase;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.listheader.adapter.PointWifiArrayAdapter;
import net.mivilor.listheader.indexer.impl.PointWifiDistanceIndexer;
import net.mivilor.util.TypeHotspot;
import net.mivilor.util.comparator.PointsWifiComparatorByTitle;
import net.mivilor.util.comparator.PointsWifiDistanceComparator;

import org.junit.Test;

public class ListRulesTest extends AppTestCase {

	/**
	 * A null distance means not measured.
	 */
	private static PointWifi point(String nom, double latitude, Float distance) {
		PointWifi point = new PointWifi(nom, "", "", "", "", latitude, 2.35, TypeHotspot.PARIS);
		point.distance = distance;
		return point;
	}

	@Test
	public void comparatorsOrderByNameAndDistanceAndKeepEqualsInPlace() {
		PointsWifiComparatorByTitle byTitle = new PointsWifiComparatorByTitle();
		// A null name compares equal to any name, here "a", so such points keep their place in a
		// stable sort.
		assertEquals(0, byTitle.compare(point(null, 0, null), point("a", 0, null)));
		// Case is ignored, so abc sorts before ABD.
		assertEquals(-1, Integer.signum(byTitle.compare(point("abc", 0, null), point("ABD", 0, null))));

		PointsWifiDistanceComparator byDistance = new PointsWifiDistanceComparator();
		PointWifi near = point("near", 48.851, null);
		PointWifi far = point("far", 48.86, null);
		// With no reference position, every pair compares equal.
		assertEquals(0, byDistance.compare(far, near));
		byDistance.setReferentiel(location(48.85, 2.35));
		// Near lies about 111 m from the reference and far about 1.1 km. The results are exactly 1
		// and -1, and a point at the same spot as near gives 0.
		assertEquals(1, byDistance.compare(far, near));
		assertEquals(-1, byDistance.compare(near, far));
		assertEquals(0, byDistance.compare(near, point("twin", 48.851, null)));
	}

	@Test
	public void distanceSectionsHaveStrictBounds() {
		// Each bound belongs to the lower section: 500 m is under 500 m, and 1000 m falls in 500 m
		// to 1 km. 500.5 m and 1000.5 m move up a section, 100000.5 m is just over 100 km, and a
		// null distance gives the unknown section.
		List<PointWifi> points = Arrays.asList(point("a", 0, null), point("b", 0, 500f), point("c", 0, 500.5f),
				point("d", 0, 1000f), point("e", 0, 1000.5f), point("f", 0, 100000.5f));
		Object[] labels = new PointWifiDistanceIndexer().index(context(), points).getSections();
		assertEquals("[Distance inconnue, Moins de 500 m, De 500 m à 1 km, De 1 à 5 km, Plus de 100 km]",
				Arrays.toString(labels));
	}

	@Test
	public void rowsShowMetresUnderAKilometreAndKilometresWithThreeDecimals() {
		// From the reference at 48.85, these points lie about 0.007648 × 111.2 km ≈ 850 m and
		// 0.009446 × 111.2 km ≈ 1050 m away along the same meridian.
		List<PointWifi> points = new ArrayList<PointWifi>(Arrays.asList(point("a", 48.857648, null),
				point("b", 48.859446, null)));
		Location here = location(48.85, 2.35);
		PointWifiArrayAdapter adapter = new PointWifiArrayAdapter(context(), points, here);
		FrameLayout parent = new FrameLayout(context());
		// Under a kilometre the row shows whole metres; from a kilometre it shows kilometres with
		// three decimals and a decimal comma.
		assertEquals("850 m", distanceText(adapter.getView(0, null, parent)));
		assertEquals("1,050 km", distanceText(adapter.getView(1, null, parent)));

		// An adapter built without a position hides the distance view.
		View withoutPosition = new PointWifiArrayAdapter(context(), points).getView(0, null, parent);
		assertEquals(View.GONE, withoutPosition.findViewById(R.id.hotspotDistance).getVisibility());
	}

	private static String distanceText(View row) {
		return ((TextView) row.findViewById(R.id.hotspotDistance)).getText().toString();
	}
}
