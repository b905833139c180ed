/*
 * Tests the detail screen of one Wi-Fi point, which is opened with the point as the "equipement"
 * extra. A plain point shows its name, full address and one map marker, and hides the favourite
 * message and the discard item; its menu starts navigation, preferences and about. A stored
 * favourite shows the message and the discard item. Discarding deletes the favourite, closes the
 * screen and reports whether anything was removed.
 */
package net.mivilor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import net.mivilor.R;
import net.mivilor.activity.preferences.PreferencesActivity;
import net.mivilor.dao.AppTestCase;
import net.mivilor.dao.DaoPointsWifiUtilisateur;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.util.TypeHotspot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class DetailEquipementTest extends AppTestCase {

	private static DetailEquipement open(PointWifi point) {
		// setup() drives the activity through create, start and resume, so its views and map are
		// ready on return.
		Intent intent = new Intent(context(), DetailEquipement.class).putExtra("equipement", point);
		return Robolectric.buildActivity(DetailEquipement.class, intent).setup().get();
	}

	private static boolean discardVisible(DetailEquipement activity) {
		// The options menu is built by hand, calling create and then prepare in the framework's
		// order, so that visibility set while preparing is counted.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu.findItem(R.id.menu_discard).isVisible();
	}

	@Test
	public void showsThePointOnTheMapAndNavigatesToIt() {
		PointWifi point = new PointWifi("Parc Monceau", "35 boulevard de Courcelles", "75008", "Paris",
				"35 boulevard de Courcelles 75008 Paris", 48.8797, 2.3088, TypeHotspot.PARIS);
		DetailEquipement activity = open(point);

		assertEquals("Parc Monceau", ((TextView) activity.findViewById(R.id.itemTitle)).getText());
		assertEquals("35 boulevard de Courcelles 75008 Paris", ((TextView) activity.findViewById(R.id.itemAdresse)).getText());
		List<Marker> markers = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_view))
				.getMap().getMarkers();
		assertEquals(48.8797, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(View.GONE, activity.findViewById(R.id.message).getVisibility());
		assertFalse(discardVisible(activity));

		shadowOf(activity).clickMenuItem(R.id.menu_navigate);
		// Coordinates appear with six decimals, so 48.8797 gives "48.879700".
		assertEquals("google.navigation:ll=48.879700,2.308800", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.menuPreference);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletesAFavouriteAndSaysWhenNothingWasDeleted() {
		addFavourite("Chez moi", address("3 rue Oberkampf", "75011", "Paris", 0, 0));
		DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(context());
		dao.open();
		// The favourite is read back through the DAO so that the opened point is the stored one,
		// not a new object.
		PointWifi favourite = dao.getAllPointsWifiUtilisateur().get(0);
		dao.close();
		DetailEquipement activity = open(favourite);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.message).getVisibility());
		assertTrue(discardVisible(activity));

		shadowOf(activity).clickMenuItem(R.id.menu_discard);
		assertTrue(activity.isFinishing());
		assertEquals("Favori supprimé", ShadowToast.getTextOfLatestToast());
		assertTrue(favouriteNames().isEmpty());

		// The same point is opened again after its deletion; nothing matches any more, so the
		// toast says nothing was deleted.
		shadowOf(open(favourite)).clickMenuItem(R.id.menu_discard);
		assertEquals("Aucun favori supprimé", ShadowToast.getTextOfLatestToast());
	}
}
