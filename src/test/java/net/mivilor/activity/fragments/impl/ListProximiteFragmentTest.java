/*
 * Checks the app's list tabs under Robolectric. The proximity tab keeps as many nearest points as
 * the preference asks for, shows each row's distance and the geocoded address of the device's
 * position, and warns when no position is known. The favourites tab shows only the points the user
 * added. Each test first sets the preference, the position and the geocoder's answers, and only
 * then calls openTab, so they are in place when the activity starts.
 */
package net.mivilor.activity.fragments.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.mivilor.R;
import net.mivilor.activity.MainActivity;
import net.mivilor.activity.fragments.CustomListFragment;
import net.mivilor.dao.AppTestCase;
import net.mivilor.dao.model.PointWifi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListProximiteFragmentTest extends AppTestCase {

	/**
	 * Builds and starts MainActivity, then selects the action bar tab at the given index.
	 * Background work is drained once before the switch, so startup work is done first. It is
	 * drained again after the switch, so the chosen tab's list and any dialog are in place. The
	 * fragment is looked up by a tag equal to the class's full name. findFragmentByTag gives null
	 * when no fragment has that tag, and the cast passes that null on.
	 */
	static CustomListFragment openTab(int tab, Class<?> fragmentClass) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForBackgroundWork();
		activity.getSupportActionBar().setSelectedNavigationItem(tab);
		waitForBackgroundWork();
		return (CustomListFragment) activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
	}

	@Test
	public void listsTheNearestPointsWithTheirDistanceAndTheAddressBar() {
		// The number of points to list is stored as the string "5", so the list below must hold
		// exactly 5 of the sites.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("key.pref.nb.search", "5").commit();
		// The position goes on the GPS provider, and the geocoder answers with an address at that
		// same spot; the address bar shows that address.
		setDevicePosition(48.8556, 2.3552);
		GeocoderService.addresses.add(address("2 place Baudoyer", "75004", "Paris", 48.8556, 2.3552));
		CustomListFragment fragment = openTab(1, ListProximiteFragment.class);

		ListView list = fragment.getListView();
		assertEquals(5, list.getAdapter().getCount());
		// Row 0 is the site nearest the position and row 1 the next one, 330 m away.
		assertEquals("Mairie du 4e arrondissement", ((PointWifi) list.getAdapter().getItem(0)).getNom());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bibliothèque Forney - 330 m", ((TextView) row.findViewById(R.id.hotspotTitle)).getText() + " - "
				+ ((TextView) row.findViewById(R.id.hotspotDistance)).getText());
		assertEquals("2 place Baudoyer", ((TextView) fragment.getView().findViewById(R.id.itemTitleDetail)).getText());
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.barrePresentation).getVisibility());
		// With a position known, no alert is raised.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void keepsEveryPointWhenFewerThanAskedAndWarnsWithoutPosition() {
		// Asking for 50 points when the database holds only 31 sites keeps all 31. No position is
		// set here, so the position alert must be the latest dialog.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("key.pref.nb.search", "50").commit();
		CustomListFragment fragment = openTab(1, ListProximiteFragment.class);

		assertEquals(31, fragment.getListView().getAdapter().getCount());
		assertEquals(context().getString(R.string.alert_position_none),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void favouritesListShowsOnlyTheUsersPoints() {
		addFavourite("Chez moi", address("3 rue Oberkampf", "75011", "Paris", 48.8640, 2.3700));
		// Tab 2 is the favourites list: it shows the single added point and none of the 31 sites.
		CustomListFragment fragment = openTab(2, ListUserFragment.class);

		assertEquals(1, fragment.getListView().getAdapter().getCount());
		assertEquals("Chez moi", ((PointWifi) fragment.getListView().getAdapter().getItem(0)).getNom());
	}
}
