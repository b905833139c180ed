/*
 * Shared base for the Robolectric tests, which registers GeocoderService as the shadow of every
 * Geocoder through @Config. Tests fill its static answers before the code under test asks.
 * resetState undoes the shared static state after each test. The helpers build Locations and
 * Addresses and place a GPS fix through the shadow LocationManager. They also add and read
 * favourites through a DaoPointsWifiUtilisateur that each call opens and closes itself.
 * waitForBackgroundWork is what tests call after starting an activity, so its AsyncTask results
 * are delivered before assertions.
 */
package net.mivilor.dao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.mivilor.dao.model.PointWifi;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Base of the app's tests: a fresh database for each test, the geocoding service's answers, the
 * device's position and the background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.GeocoderService.class)
public abstract class AppTestCase {

	/**
	 * Runs after every test. Static fields outlive a test in the same JVM, so they are reset here.
	 * Clearing BaseSQLiteManager.instance makes the next getInstance build a new manager instead
	 * of reusing the previous test's one. The geocoder's answers and failure are emptied too.
	 */
	@After
	public void resetState() {
		BaseSQLiteManager.instance = null;
		GeocoderService.addresses.clear();
		GeocoderService.failure = null;
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, lets the queued AsyncTasks finish, then delivers their results. */
	protected static void waitForBackgroundWork() {
		shadowOf(Looper.getMainLooper()).idle();
		// The first idle runs what the main thread has queued, which submits pending AsyncTasks.
		// The serial executor runs its tasks one at a time in order, so once this marker counts
		// the latch down, every task queued before it has finished its background step.
		// AsyncTask.execute uses that executor by default; tasks sent to another executor are not
		// waited for. The wait lasts at most 10 seconds.
		final CountDownLatch latch = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				latch.countDown();
			}
		});
		try {
			latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
		// The second idle runs the onPostExecute calls that the finished tasks posted to the main
		// thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The current time lets LocationClient.getLastLocation, which keeps the newest fix across
		// providers, prefer this fix.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** The device's last known position, as the platform's GPS gives it. */
	protected static void setDevicePosition(double latitude, double longitude) {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider gets a fix; the network and fused providers keep none.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude));
	}

	/**
	 * Builds a French-locale Address from the given first line, postal code, locality and
	 * coordinates. The geocoder shadow hands such addresses back, and addFavourite stores them.
	 */
	protected static Address address(String line, String postalCode, String locality, double latitude, double longitude) {
		Address address = new Address(Locale.FRANCE);
		address.setAddressLine(0, line);
		address.setPostalCode(postalCode);
		address.setLocality(locality);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	/**
	 * Inserts a favourite through its own DAO, opened and closed around the insert, and returns
	 * the id that insertPointWifi gives.
	 */
	protected static long addFavourite(String name, Address address) {
		DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(context());
		dao.open();
		long id = dao.insertPointWifi(address, name);
		dao.close();
		return id;
	}

	/** The names in the favourites table. */
	protected static List<String> favouriteNames() {
		DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(context());
		dao.open();
		List<String> names = new ArrayList<String>();
		for (PointWifi point : dao.getAllPointsWifiUtilisateur()) {
			names.add(point.nom);
		}
		dao.close();
		return names;
	}

	/**
	 * The platform's geocoding service, a network service: answers the addresses a test gives, or
	 * fails with its IOException.
	 */
	@Implements(Geocoder.class)
	public static class GeocoderService {
		/**
		 * Static, so one list answers every Geocoder instance; resetState clears it.
		 */
		public static final List<Address> addresses = new ArrayList<Address>();
		/**
		 * When set, every lookup throws it instead of answering.
		 */
		public static IOException failure;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			return answer(maxResults);
		}

		@Implementation
		protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
			return answer(maxResults);
		}

		/**
		 * A set failure wins over any answer. Otherwise a new list holds the first maxResults
		 * addresses: with 3 addresses and maxResults 1 only the first comes back, and with none
		 * the list is empty. Callers can change the copy without touching the shared list. A
		 * negative maxResults makes subList throw IndexOutOfBoundsException.
		 */
		private static List<Address> answer(int maxResults) throws IOException {
			if (failure != null) {
				throw failure;
			}
			return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
		}
	}
}
