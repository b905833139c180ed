/*
 * Tests the Neufbox SFR map tab against a local GeowifiServer. Markers titled "name / id" appear
 * only for points inside the visible bounds around the device position. A marker's info window
 * shows its title, and a click on the window toasts it. Moving the camera triggers a new search in
 * the background, whose results add markers without repeating any point.
 */
package net.mivilor.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import geowifi.GeowifiServer;

import java.util.HashSet;
import java.util.Set;

import net.mivilor.R;
import net.mivilor.activity.MainActivity;
import net.mivilor.dao.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapSFRFragmentTest extends AppTestCase {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets a fresh server on a free port, and its base URL, ending in "?", is passed
		// through this property.
		server = GeowifiServer.start(0);
		System.setProperty("neufbox.url", "http://127.0.0.1:" + server.getAddress().getPort() + GeowifiServer.PATH + "?");
	}

	@After
	public void stopServer() {
		// Clearing the property keeps the local URL out of later tests.
		server.stop(0);
		System.clearProperty("neufbox.url");
	}

	private static GoogleMap openMap() {
		// The position is set before the activity starts, so the first search is centred on it.
		setDevicePosition(48.8556, 2.3552);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.selectNavigationItem(2);
		// Selects the maps entry, then its second tab, the Neufbox SFR map.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		waitForBackgroundWork();
		MapSFRFragment fragment = (MapSFRFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(MapSFRFragment.class.getName());
		return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static Set<String> titles(GoogleMap map) {
		// A set drops duplicate titles, so comparing its size with the marker count detects a
		// point marked twice.
		Set<String> titles = new HashSet<String>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	@Test
	public void showsTheServicesPointsInTheVisibleBoundsAroundThePosition() {
		GoogleMap map = openMap();

		Set<String> titles = titles(map);
		assertTrue(titles.contains("Neufbox Louvre / 1001"));
		assertTrue(titles.contains("Neufbox Bastille / 1011"));
		// La Défense lies outside the bounds seen around the starting position.
		assertFalse(titles.contains("Neufbox La Défense / 1016"));

		View window = map.clickMarker(map.getMarkers().get(0));
		assertEquals(map.getMarkers().get(0).getTitle(), ((TextView) window.findViewById(R.id.info_title)).getText());
		map.clickInfoWindow(map.getMarkers().get(0));
		assertEquals(map.getMarkers().get(0).getTitle(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchesAfterACameraMoveInTheBackgroundAndMarksEachPointOnce() {
		GoogleMap map = openMap();
		int shown = map.getMarkers().size();
		assertEquals(shown, titles(map).size());

		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(48.8920, 2.2380), 12)));
		// Right after the move the marker count is unchanged, because the new search runs in the
		// background and has not finished.
		assertEquals(shown, map.getMarkers().size());
		waitForBackgroundWork();
		assertTrue(titles(map).contains("Neufbox La Défense / 1016"));
		// Equal sizes mean markers already shown were not added again.
		assertEquals(map.getMarkers().size(), titles(map).size());
	}
}
