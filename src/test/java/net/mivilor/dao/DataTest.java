/*
 * Checks the data layer against the database built from the app's asset. It covers the 31 sites
 * and their return after an upgrade, and the favourites' SQL script export read back and run. It
 * also covers the CSV backup and import, geocoding, resetting and renaming points, and the
 * Parcelable form of the models. Each test opens its DAOs itself and closes them before the
 * AppTestCase helpers open their own.
 */
package net.mivilor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import net.mivilor.dao.helper.CompressedQueriesHelper;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.dao.model.Wifinsite;
import net.mivilor.util.TypeHotspot;
import net.mivilor.util.Util;

import org.junit.Test;

public class DataTest extends AppTestCase {

	private static List<PointWifi> sites(DaoPointsWifi dao) {
		return dao.getAllPointsWifi();
	}

	@Test
	public void databaseIsBuiltFromTheAssetAndAnUpgradeKeepsTheFavourites() {
		DaoPointsWifi dao = new DaoPointsWifi(context());
		dao.open();
		// The asset gives 31 sites. Emptying the table next means the later count can show whether
		// it was filled again.
		assertEquals(31, sites(dao).size());
		dao.getBDD().delete("pointswifi", null, null);
		dao.close();
		addFavourite("Chez moi", address("3 rue Oberkampf", "75011", "Paris", 48.864, 2.37));

		// Dropping the cached manager makes getInstance create a new one for version 2 of data.db.
		// After opening it for writing, the test expects 31 sites again, with the favourite added
		// in between still there.
		BaseSQLiteManager.instance = null;
		SQLiteDatabase db = BaseSQLiteManager.getInstance(context(), "data.db", null, 2).getWritableDatabase();
		assertEquals(31, DaoPointsWifi.cursorToPointsWifi(db.query("pointswifi", null, null, null, null, null, null), null).size());
		db.close();
		assertEquals("[Chez moi]", favouriteNames().toString());
	}

	@Test
	public void exportedScriptIsReadBackWithQuotesAndSemicolonsInValues() throws Exception {
		// A name with double quotes and an address with a semicolon are the values most likely to
		// break a script that is split into statements.
		addFavourite("Le \"Bar\"", address("Bât. A; 2e étage", "75011", "Paris", 48.864, 2.37));
		DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(context());
		dao.open();
		File script = new File(context().getCacheDir(), "favoris.sql");
		new ExportFavorisManager(dao.getAllPointsWifiUtilisateur(), script).execute();
		// Blank entries from the read-back are skipped, and every other entry is run on the
		// favourites DAO's database.
		int statements = 0;
		for (String query : new CompressedQueriesHelper(context()).getQueriesFromSD(script)) {
			if (query.trim().length() > 0) {
				dao.getBDD().execSQL(query);
				statements++;
			}
		}
		// One favourite gives exactly three non-blank statements.
		assertEquals(3, statements);
		// This is the only favourite, so its name and address must come back unchanged.
		PointWifi restored = dao.getAllPointsWifiUtilisateur().get(0);
		dao.close();
		assertEquals("Le \"Bar\"", restored.nom);
		assertEquals("Bât. A; 2e étage", restored.adresse);
	}

	@Test
	public void backupLinesKeepTheSeparatorOutOfNames() throws Exception {
		// The name holds the backup's field separator.
		PointWifi point = new PointWifi("Café;Bar", "1 rue A", "75001", "Paris", "1 rue A 75001 Paris", 48.86, 2.34,
				TypeHotspot.CUSTOM);
		File backup = new File(context().getCacheDir(), "data.csv");
		new ExportFavorisManager(Arrays.asList(point), backup).executeCsv();
		// The import turns the CSV lines into SQL statements, which are run here one by one.
		List<String> queries = new ImportFavorisManager(new FileInputStream(backup), Util.separator).execute();
		DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(context());
		dao.open();
		for (String query : queries) {
			dao.getBDD().execSQL(query);
		}
		dao.close();
		// The semicolon in the name comes back as a space, so it never acts as a field separator
		// in the line.
		assertEquals("[Café Bar]", favouriteNames().toString());
	}

	@Test
	public void pointsAreGeocodedResetAndRenamed() throws Exception {
		DaoPointsWifi dao = new DaoPointsWifi(context());
		dao.open();
		PointWifi point = sites(dao).get(0);
		// Resetting stores 0 coordinates and a false exact flag; the point is read again from the
		// table to check what was stored.
		dao.resetPointWifi(point);
		point = sites(dao).get(0);
		assertEquals(0, point.latitude, 0);
		assertFalse(point.exactly);

		GeocoderService.addresses.add(address("4 place du Louvre", "75001", "Paris", 48.8597, 2.3412));
		// Updating geocodes the point. The shadow answers with the one address added above, whose
		// coordinates are stored, and the point is marked exact.
		dao.updatePointWifi(point);
		point = sites(dao).get(0);
		dao.close();
		assertEquals(48.8597, point.latitude, 1e-9);
		assertEquals(2.3412, point.longitude, 1e-9);
		assertTrue(point.exactly);

		addFavourite("Chez moi", address("3 rue Oberkampf", "75011", "Paris", 48.864, 2.37));
		DaoPointsWifiUtilisateur favourites = new DaoPointsWifiUtilisateur(context());
		favourites.open();
		// Renaming the one favourite returns 1, and the semicolon in the new name is stored as a
		// space.
		assertEquals(1, favourites.updatePointWifi(favourites.getAllPointsWifiUtilisateur().get(0), "Chez nous;toi"));
		favourites.close();
		assertEquals("[Chez nous toi]", favouriteNames().toString());
	}

	@Test
	public void pointSurvivesAParcel() {
		PointWifi point = new PointWifi("Parc Monceau", "35 boulevard de Courcelles", "75008", "Paris",
				"35 boulevard de Courcelles 75008 Paris", 48.8797, 2.3088, TypeHotspot.CUSTOM);
		// Fields the constructor does not take are set by hand, so the round trip covers them too.
		point._id = 7;
		point.distance = 850.5f;
		point.exactly = true;
		point.section = "P";
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(point, 0);
		// Rewinds to the start so the read sees what was just written.
		parcel.setDataPosition(0);
		PointWifi read = parcel.readParcelable(PointWifi.class.getClassLoader());
		// All fields are compared as one list, so a failure shows every value at once.
		assertEquals(Arrays.asList(7, "Parc Monceau", "35 boulevard de Courcelles", "75008", "Paris",
				"35 boulevard de Courcelles 75008 Paris", 48.8797, 2.3088, 850.5f, true, TypeHotspot.CUSTOM, "P"),
				Arrays.asList(read._id, read.nom, read.adresse, read.cp, read.ville, read.adresseComplete, read.latitude,
						read.longitude, read.distance, read.exactly, read.typeHotspot, read.section));

		Wifinsite site = new Wifinsite("Parc Monceau", "35 boulevard de Courcelles", "75008", "Paris",
				"35 boulevard de Courcelles 75008 Paris", 48.8797, 2.3088, TypeHotspot.PARIS, "Près de la rotonde");
		// The same parcel is reused: rewinding to 0 lets the site overwrite the point, and
		// rewinding again reads the site back.
		parcel.setDataPosition(0);
		parcel.writeParcelable(site, 0);
		parcel.setDataPosition(0);
		Wifinsite readSite = parcel.readParcelable(Wifinsite.class.getClassLoader());
		assertEquals(Arrays.asList("Parc Monceau", 48.8797, TypeHotspot.PARIS, "Près de la rotonde"),
				Arrays.asList(readSite.nom, readSite.latitude, readSite.typeHotspot, readSite.description));
	}
}
