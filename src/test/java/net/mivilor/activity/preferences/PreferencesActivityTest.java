/*
 * Drives the favourites backup and restore preferences of PreferencesActivity. Each click calls
 * the preference's click listener directly, and the outcome is read from the latest toast and from
 * data.csv in the directory StorageUtils gives. The first test runs backup and restore with no
 * favourites and then with one. The second feeds restore a hand-written file.
 */
package net.mivilor.activity.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;

import java.io.File;

import net.mivilor.dao.AppTestCase;
import net.mivilor.util.StorageUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PreferencesActivityTest extends AppTestCase {

	/**
	 * Throws NullPointerException, failing the test, if the key has no preference or the
	 * preference has no click listener.
	 */
	private static void click(PreferencesActivity activity, String key) {
		Preference preference = activity.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void backsUpAndRestoresTheFavourites() throws Exception {
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		File backup = new File(StorageUtils.getCacheDirectory(activity), "data.csv");
		assertEquals("Dans le fichier " + backup, activity.findPreference("key.pref.backup_favoris").getSummary());

		click(activity, "key.pref.backup_favoris");
		assertEquals("Aucun favori à sauvegarder", ShadowToast.getTextOfLatestToast());
		// A backup with no favourites writes no file.
		assertFalse(backup.exists());
		click(activity, "key.pref.import_favoris");
		assertEquals("Impossible de lire le fichier " + backup, ShadowToast.getTextOfLatestToast());

		addFavourite("Chez moi", address("3 rue Oberkampf", "75011", "Paris", 48.864, 2.37));
		click(activity, "key.pref.backup_favoris");
		// One line per favourite, with fields split by semicolons. The fields are: a true flag,
		// latitude, longitude, name, address line, postal code, city, and a full address made of
		// the last three joined by spaces. The line ends with a newline.
		assertEquals("true;48.864;2.37;Chez moi;3 rue Oberkampf;75011;Paris;3 rue Oberkampf 75011 Paris\n",
				FileUtils.readFileToString(backup, "UTF-8"));

		addFavourite("Bureau", address("8 rue de la Banque", "75002", "Paris", 48.8667, 2.3405));
		// Bureau was added after the backup, and only Chez moi remains after the restore. So
		// restoring replaces the favourites with the file's rows rather than adding to them.
		click(activity, "key.pref.import_favoris");
		assertEquals("Favoris restaurés", ShadowToast.getTextOfLatestToast());
		assertEquals("[Chez moi]", favouriteNames().toString());
		// delete returns true only if the file existed, so this also checks that it is still
		// there.
		assertTrue(backup.delete());
	}

	@Test
	public void restoreSkipsBlankAndShortLinesAndKeepsAnEmptyLastField() throws Exception {
		PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		File backup = new File(StorageUtils.getCacheDirectory(activity), "data.csv");
		// Three lines: a full line whose last field, the full address, is empty after the final
		// semicolon; a blank line; and a line with only two fields.
		FileUtils.writeStringToFile(backup, "true;48.864;2.37;Chez moi;3 rue Oberkampf;75011;Paris;\n\nfalse;48.86\n", "UTF-8");

		click(activity, "key.pref.import_favoris");
		assertEquals("Favoris restaurés", ShadowToast.getTextOfLatestToast());
		// Only the first line became a favourite. The blank and two-field lines are skipped, and
		// the empty last field does not cause the full line to be dropped.
		assertEquals("[Chez moi]", favouriteNames().toString());
		assertTrue(backup.delete());
	}
}
