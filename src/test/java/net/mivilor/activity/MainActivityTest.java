/*
 * Drives MainActivity's navigation drawer: each of its three entries sets its own title, action
 * bar tabs and visible fragment, which is found by its class-name tag. Recreating the activity, as
 * a rotation does, must then keep the maps entry and its second tab selected and leave exactly one
 * visible MapSFRFragment.
 */
package net.mivilor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;

import net.mivilor.R;
import net.mivilor.activity.fragments.MapFragment;
import net.mivilor.activity.fragments.MapSFRFragment;
import net.mivilor.activity.fragments.SearchAdressFragment;
import net.mivilor.activity.fragments.impl.ListAllFragment;
import net.mivilor.dao.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startsOnTheListsEntryAndSwitchesEntriesFromTheDrawer() {
		// The controller is kept so that the activity can be recreated later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		waitForBackgroundWork();

		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Listes", activity.getTitle().toString());
		assertEquals(3, actionBar.getTabCount());
		assertEquals("Favoris", actionBar.getTabAt(2).getText());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ListAllFragment.class.getName()).isVisible());

		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		assertEquals(3, drawer.getAdapter().getCount());
		// Position 1 is the address search entry, which brings a single tab.
		drawer.performItemClick(null, 1, 1);
		waitForBackgroundWork();
		assertEquals("Recherche par adresse", activity.getTitle().toString());
		assertEquals(1, actionBar.getTabCount());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(SearchAdressFragment.class.getName()).isVisible());
		// Found by its tag, the list fragment is still held by the manager but is no longer
		// visible.
		assertFalse(activity.getSupportFragmentManager().findFragmentByTag(ListAllFragment.class.getName()).isVisible());

		drawer.performItemClick(null, 2, 2);
		waitForBackgroundWork();
		assertEquals("Points Paris Wi-Fi", actionBar.getTabAt(0).getText());
		assertEquals("Neufbox SFR", actionBar.getTabAt(1).getText());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.class.getName()).isVisible());

		// Turning the device keeps the entry and its selected tab, with the restored fragment alone.
		actionBar.setSelectedNavigationItem(1);
		// recreate() saves state, destroys the activity and builds a new one from that state, so
		// every view and tab must be read afresh.
		activity = controller.recreate().get();
		waitForBackgroundWork();
		actionBar = activity.getSupportActionBar();
		assertEquals("Cartes", activity.getTitle().toString());
		assertEquals(2, actionBar.getTabCount());
		assertEquals("Neufbox SFR", actionBar.getSelectedTab().getText());
		// Counting MapSFRFragment instances catches a copy restored from saved state sitting next
		// to a newly added one.
		int instances = 0;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MapSFRFragment) {
				instances++;
				assertTrue(fragment.isVisible());
			}
		}
		assertEquals(1, instances);
	}
}
