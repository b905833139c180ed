/*
 * Tests MapActivity's map, which is fed through extras. A "PARAM_LISTE" of points is drawn as
 * markers, clustered where they crowd, and the camera starts on one of them; with no points it
 * starts at a fixed place in Paris. A long press reverse-geocodes the spot and asks for a
 * favourite's name, refusing a blank name and a spot already saved. Search mode 3 adds a marker
 * for the searched address, and the map options dialog sets satellite view and traffic. Sites come
 * from DaoPointsWifi.
 */
package net.mivilor.activity.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

import net.mivilor.R;
import net.mivilor.activity.MapActivity;
import net.mivilor.dao.AppTestCase;
import net.mivilor.dao.DaoPointsWifi;
import net.mivilor.dao.model.PointWifi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MapFragmentTest extends AppTestCase {

	/**
	 * Kept so that menu clicks can be made after open() returns.
	 */
	private MapActivity activity;

	private GoogleMap open(Intent intent) {
		activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		waitForBackgroundWork();
		MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The GoogleMap lives in a SupportMapFragment nested in MapFragment's child fragment
		// manager.
		return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static ArrayList<PointWifi> sites() {
		DaoPointsWifi dao = new DaoPointsWifi(context());
		dao.open();
		ArrayList<PointWifi> points = new ArrayList<PointWifi>(dao.getAllPointsWifi());
		dao.close();
		return points;
	}

	private static void clickOk(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the click, such as reopening the dialog or
		// showing a toast, run before the test checks it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Intent listIntent(ArrayList<PointWifi> points) {
		return new Intent(context(), MapActivity.class).putParcelableArrayListExtra("PARAM_LISTE", points);
	}

	@Test
	public void clustersTheListsPointsAroundOneOfThem() {
		ArrayList<PointWifi> points = sites();
		GoogleMap map = open(listIntent(points));

		int shown = 0;
		for (Marker marker : map.getMarkers()) {
			String title = marker.getTitle();
			// A cluster marker's title starts with its size, so "4 points d'accès" counts 4 and
			// any other marker counts 1. The total must be all 31 sites.
			shown += title.endsWith(" points d'accès") ? Integer.parseInt(title.split(" ")[0]) : 1;
		}
		assertEquals(31, shown);
		// Fewer markers than points proves that at least one cluster was drawn.
		assertTrue(map.getMarkers().size() < 31);
		CameraPosition camera = map.getCameraPosition();
		assertEquals(12, camera.zoom, 0);
		boolean onAPoint = false;
		for (PointWifi point : points) {
			onAPoint |= point.latitude == camera.target.latitude && point.longitude == camera.target.longitude;
		}
		assertTrue(onAPoint);

		// After the camera is moved away, pressing the locate item must bring it back to the same
		// starting point.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(0, 0), 3)));
		shadowOf(activity).clickMenuItem(R.id.menuLocalizePins);
		assertEquals(camera.target.latitude, map.getCameraPosition().target.latitude, 0);
	}

	@Test
	public void centresOnParisWithoutPointsAndOnTheKnownPositionFromTheButton() {
		// The device position is known, yet the camera still starts at 48.86, 2.353 when the list
		// is empty; only the location button moves it to the device.
		setDevicePosition(48.8700, 2.3300);
		GoogleMap map = open(listIntent(new ArrayList<PointWifi>()));
		assertEquals(48.86, map.getCameraPosition().target.latitude, 0);
		assertEquals(2.353, map.getCameraPosition().target.longitude, 0);
		assertTrue(map.getMarkers().isEmpty());

		map.clickMyLocationButton();
		assertEquals(48.87, map.getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void longPressAddsAFavouriteOnceAndAsksForItsName() {
		// One queued geocoder result gives the long-pressed spot its address.
		GeocoderService.addresses.add(address("3 rue Oberkampf", "75011", "Paris", 48.8640, 2.3700));
		GoogleMap map = open(listIntent(sites()));

		map.longClick(new LatLng(48.8640, 2.3700));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("3 rue Oberkampf", ((TextView) dialog.findViewById(R.id.valueAdresse)).getText());
		// Pressing OK with the name empty opens the dialog again, with an error on the name field.
		clickOk(dialog);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Le nom est obligatoire", ((EditText) again.findViewById(R.id.EditText1)).getError());

		((EditText) again.findViewById(R.id.EditText1)).setText("Café Oberkampf");
		clickOk(again);
		assertEquals("Favori ajouté", ShadowToast.getTextOfLatestToast());
		assertEquals("[Café Oberkampf]", favouriteNames().toString());

		// The same spot is pressed again; even with a new name, it is refused as already a
		// favourite.
		map.longClick(new LatLng(48.8640, 2.3700));
		AlertDialog duplicate = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) duplicate.findViewById(R.id.EditText1)).setText("Encore");
		clickOk(duplicate);
		assertEquals("Ce point est déjà dans vos favoris", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsSwitchSatelliteAndTrafficAndTheSearchedAddressIsMarked() {
		Intent intent = listIntent(sites()).putExtra("PARAM_MODE_RECHERCHE", 3)
				.putExtra("PARAM_LOCATION_SEARCH", location(48.8316, 2.3555))
				.putExtra("PARAM_ADRESSE_SEARCH", "1 place d'Italie");
		GoogleMap map = open(intent);
		// The searched-address marker is added after the list's markers, so it is the last one.
		Marker searched = map.getMarkers().get(map.getMarkers().size() - 1);
		assertEquals("Adresse recherchée", searched.getTitle());
		assertEquals("1 place d'Italie", searched.getSnippet());

		shadowOf(activity).clickMenuItem(R.id.menuTypeView);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first two entries of the options list are toggled before OK applies them.
		dialog.getListView().performItemClick(null, 0, 0);
		dialog.getListView().performItemClick(null, 1, 1);
		clickOk(dialog);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertTrue(map.isTrafficEnabled());
	}
}
