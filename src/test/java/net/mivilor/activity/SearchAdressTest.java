/*
 * Covers the address search. An empty field is refused with an error, and the text is geocoded
 * into at most five addresses. Picking one opens ListPointFromAddressActivity with the points
 * nearest to it, as many as the "key.pref.nb.search" preference asks for, and that screen's map
 * menu hands the same points and the searched place to the map. A second test checks that a new
 * search followed by leaving the activity cancels the pending searches, so no failure toast
 * appears.
 */
package net.mivilor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import net.mivilor.R;
import net.mivilor.dao.AppTestCase;
import net.mivilor.dao.model.PointWifi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchAdressTest extends AppTestCase {

	@Test
	public void geocodesTheTextAndOpensTheNearestPointsOfThePickedAddress() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 1 of the drawer is the address search entry.
		main.selectNavigationItem(1);
		waitForBackgroundWork();
		EditText field = (EditText) main.findViewById(R.id.editAdress);

		main.findViewById(R.id.buttonSearchAdress).performClick();
		assertEquals("Le champ est vide!", field.getError());

		// Six geocoder results are queued for one text, but the list shows only five.
		for (int i = 1; i <= 6; i++) {
			GeocoderService.addresses.add(address(i + " place d'Italie", "75013", "Paris", 48.8316, 2.3555));
		}
		field.setText("place d'Italie");
		main.findViewById(R.id.buttonSearchAdress).performClick();
		waitForBackgroundWork();
		ListView addresses = (ListView) main.findViewById(android.R.id.list);
		assertEquals(5, addresses.getAdapter().getCount());
		// Rows show the first address line, so item 1 is the second result, "2 place d'Italie".
		assertEquals("2 place d'Italie", addresses.getAdapter().getItem(1));

		addresses.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ListPointFromAddressActivity.class.getName(), intent.getComponent().getClassName());

		// The preference is stored as a string; "5" is the number of nearest points listed.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("key.pref.nb.search", "5").commit();
		ListPointFromAddressActivity activity = Robolectric.buildActivity(ListPointFromAddressActivity.class, intent)
				.setup().get();
		waitForBackgroundWork();
		ListView points = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(5, points.getAdapter().getCount());
		// Points are ordered by distance from 48.8316, 2.3555, nearest first.
		assertEquals("Mairie du 13e arrondissement", ((PointWifi) points.getAdapter().getItem(0)).getNom());
		assertEquals("Bibliothèque Buffon", ((PointWifi) points.getAdapter().getItem(1)).getNom());
		assertEquals("1 place d'Italie", ((TextView) activity.findViewById(R.id.itemTitleDetail)).getText());

		shadowOf(activity).clickMenuItem(R.id.menuMap);
		Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
		assertEquals(3, extras.getInt("PARAM_MODE_RECHERCHE"));
		assertEquals(48.8316, ((Location) extras.getParcelable("PARAM_LOCATION_SEARCH")).getLatitude(), 1e-9);
		assertEquals("1 place d'Italie", extras.getString("PARAM_ADRESSE_SEARCH"));
		assertEquals(5, extras.getParcelableArrayList("PARAM_LISTE").size());
	}

	@Test
	public void aNewSearchCancelsTheLastOneAndLeavingCancelsBoth() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.selectNavigationItem(1);
		waitForBackgroundWork();
		// Every geocoding attempt now fails, so any search that was not cancelled would show an
		// error toast.
		GeocoderService.failure = new IOException("réseau indisponible");
		((EditText) main.findViewById(R.id.editAdress)).setText("place d'Italie");
		main.findViewById(R.id.buttonSearchAdress).performClick();
		main.findViewById(R.id.buttonSearchAdress).performClick();

		controller.pause().stop().destroy();
		waitForBackgroundWork();
		// No toast at all means both searches were cancelled before they could report.
		assertNull(ShadowToast.getLatestToast());
	}
}
