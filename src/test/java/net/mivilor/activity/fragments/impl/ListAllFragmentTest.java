/*
 * Tests the list tab of MainActivity, whose ListAllFragment lists the 31 stored sites plus any
 * favourites in a PinnedHeaderListView. Sorted by name, the rows are grouped under letter headers;
 * the distance menu item sorts them into distance bands, and a second press reverses the order.
 * The search action filters by name and restores the full list when closed. A row opens
 * DetailEquipement, and the map item opens MapActivity with the whole list.
 */
package net.mivilor.activity.fragments.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mivilor.R;
import net.mivilor.activity.DetailEquipement;
import net.mivilor.activity.MainActivity;
import net.mivilor.activity.MapActivity;
import net.mivilor.dao.AppTestCase;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.listheader.PinnedHeaderListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListAllFragmentTest extends AppTestCase {

	private MainActivity activity;
	private ListAllFragment fragment;

	/**
	 * Waits for the background load so that the fragment's list is filled.
	 */
	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForBackgroundWork();
		fragment = (ListAllFragment) activity.getSupportFragmentManager().findFragmentByTag(ListAllFragment.class.getName());
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = fragment.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((PointWifi) adapter.getItem(i)).getNom());
		}
		return names;
	}

	private String pinnedHeader() {
		PinnedHeaderListView list = (PinnedHeaderListView) fragment.getListView();
		// Under Robolectric the list lays nothing out by itself; measuring and laying it out at
		// 480 by 800 creates the visible rows and places the pinned header.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getPinnedHeaderView()).getText().toString();
	}

	/** After pinnedHeader(): the visible rows' own section headers, null where a row shows none. */
	private List<String> rowHeaders() {
		ListView list = fragment.getListView();
		List<String> headers = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row's child 0 is its section header and child 1 is its content.
			TextView header = (TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
			headers.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : null);
		}
		return headers;
	}

	@Test
	public void listsSitesAndFavouritesByNameWithLetterSections() {
		addFavourite("Zèbre café", address("3 rue Oberkampf", "75011", "Paris", 48.8640, 2.3700));
		start();

		List<String> names = names();
		// 31 sites plus one favourite make 32 rows, and "Zèbre café" sorts last by name.
		assertEquals(32, names.size());
		assertEquals("Bibliothèque Buffon", names.get(0));
		assertEquals("Zèbre café", names.get(31));
		assertEquals("B", pinnedHeader());
		// Only the first row of a section shows its header: two more B names follow, then M starts
		// a new section.
		assertEquals(Arrays.asList("B", null, null, "M", null), rowHeaders().subList(0, 5));
		PinnedHeaderListView list = (PinnedHeaderListView) fragment.getListView();
		ViewGroup firstRow = (ViewGroup) list.getChildAt(0);
		View content = firstRow.getChildAt(1);
		// The name's top in list coordinates, summed through the row and its content, must not sit
		// under the pinned header.
		int nameTop = firstRow.getTop() + content.getTop() + content.findViewById(R.id.hotspotTitle).getTop();
		assertTrue(nameTop >= list.getPinnedHeaderView().getBottom());
		assertEquals(View.VISIBLE, fragment.getListView().getVisibility());
	}

	@Test
	public void sortsByDistanceThenReversesOnTheActiveSort() {
		setDevicePosition(48.8556, 2.3552);
		start();

		// The first press sorts the rows nearest first from the device position.
		shadowOf(activity).clickMenuItem(R.id.menu_sort_distance);
		assertEquals("Mairie du 4e arrondissement", names().get(0));
		assertEquals("Moins de 500 m", pinnedHeader());
		assertEquals(Arrays.asList("Moins de 500 m", null, "De 1 à 5 km", null), rowHeaders().subList(0, 4));

		shadowOf(activity).clickMenuItem(R.id.menu_sort_distance);
		// The second press reverses the order; with no favourite there are 31 rows, so index 30 is
		// the last.
		assertEquals("Mairie du 4e arrondissement", names().get(31 - 1));
		assertEquals("De 5 à 10 km", pinnedHeader());

		// Opening and closing the search rebuilds the list, back in nearest-first order.
		fragment.mMenuItemSearch.expandActionView();
		fragment.mMenuItemSearch.collapseActionView();
		assertEquals("Mairie du 4e arrondissement", names().get(0));
	}

	@Test
	public void searchFiltersByNameAndRestoresOnClose() {
		start();
		fragment.mMenuItemSearch.expandActionView();
		EditText search = (EditText) fragment.mMenuItemSearch.getActionView().findViewById(R.id.searchListText);

		search.setText("parc");
		// "parc" matches names such as "Parc André Citroën", so matching ignores case; five sites
		// match.
		assertEquals(5, names().size());
		assertEquals("Parc André Citroën", names().get(0));

		search.setText("piscine");
		// When nothing matches, the list's empty view is shown.
		assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

		fragment.mMenuItemSearch.collapseActionView();
		assertEquals(31, names().size());
	}

	@Test
	public void rowOpensTheDetailAndMapMenuOpensTheMapWithTheList() {
		start();
		ListView list = fragment.getListView();
		// Position 1 in name order is the second site.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailEquipement.class.getName(), detail.getComponent().getClassName());
		assertEquals("Bibliothèque Forney", ((PointWifi) detail.getParcelableExtra("equipement")).getNom());

		shadowOf(activity).clickMenuItem(R.id.menuMap);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets every listed point, all 31.
		assertEquals(31, map.getParcelableArrayListExtra("PARAM_LISTE").size());
	}
}
