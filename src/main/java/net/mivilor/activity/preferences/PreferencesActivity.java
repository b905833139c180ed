/*
 * Settings screen built from a preferences XML resource, with two added actions: exporting the
 * user's saved hotspots to a CSV file in the cache directory, and importing that same file back as
 * SQL statements. Both click listeners capture the one File computed in onCreate, so export and
 * import always use the same path. Each listener creates its own DaoPointsWifiUtilisateur, opens
 * it, works on the shared database and closes it before returning. The action-bar home button
 * behaves like the back key.
 */
package net.mivilor.activity.preferences;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.mivilor.R;
import net.mivilor.dao.DaoPointsWifi;
import net.mivilor.dao.DaoPointsWifiUtilisateur;
import net.mivilor.dao.ExportFavorisManager;
import net.mivilor.dao.ImportFavorisManager;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.util.StorageUtils;
import net.mivilor.util.Util;

@SuppressWarnings("deprecation")
public class PreferencesActivity extends SherlockPreferenceActivity {

    DaoPointsWifi dao;
    Menu menu;
    int nb = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addPreferencesFromResource(R.xml.preferences);

        // Export and import both use this fixed name, so renaming it moves both ends together, but
        // files exported under the old name will no longer be found.
        String filename = "data.csv";
        final File nameFileSQL;

        File cacheDirectory = StorageUtils.getCacheDirectory(this);
        // File.mkdir creates only the last directory level, so the cache directory's parent must
        // already exist for the export to have a folder to write into.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdir();
        }
        nameFileSQL = new File(cacheDirectory, filename);

        Preference backup = getPreferenceScreen().findPreference("key.pref.backup_favoris");
        // The summary shows the full target path, which is formatted into the string resource
        // through the File's toString.
        backup.setSummary(getString(R.string.preferences_backup_subtitle, nameFileSQL));
        backup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(getApplicationContext());
                dao.open();
                // The rows are copied into a new list and the DAO is closed before any file I/O
                // starts, so the export works on a fully loaded snapshot.
                ArrayList<PointWifi> listePoints = new ArrayList<PointWifi>(dao
                        .getAllPointsWifiUtilisateur());
                dao.close();
                // With no saved points, a notice is shown and no file is written, so an earlier
                // export keeps its contents.
                if (listePoints == null || listePoints.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.export_favoris_none),
                            Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // ExportFavorisManager writes the points as CSV to the target file. Only
                        // FileNotFoundException is caught here; it is reported by a toast and
                        // logged.
                        ExportFavorisManager export = new ExportFavorisManager(listePoints, nameFileSQL);
                        export.executeCsv();
                        Toast.makeText(getApplicationContext(), getString(R.string.export_favoris_sucessfull) + " " + nameFileSQL.getPath(),
                                Toast.LENGTH_LONG).show();
                    } catch (FileNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.export_favoris_error), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the click unconsumed, so the preference framework
                // continues with its default handling.
                return false;
            }
        });

        Preference restore = getPreferenceScreen().findPreference("key.pref.import_favoris");
        restore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DaoPointsWifiUtilisateur dao = new DaoPointsWifiUtilisateur(getApplicationContext());
                dao.open();
                try {
                    // The imported statements run directly on the database handle of the opened
                    // DAO.
                    SQLiteDatabase db = dao.getBDD();

                    InputStream inputStream = new FileInputStream(nameFileSQL);
                    // ImportFavorisManager reads the CSV stream, split on Util.separator, and
                    // returns SQL strings. Blank entries are skipped before execution.
                    ImportFavorisManager mng = new ImportFavorisManager(inputStream, Util.separator);
                    ArrayList<String> queries = mng.execute();
                    for (String query : queries) {
                        if (query.trim().length() > 0) {
                            db.execSQL(query);
                        }
                    }

                    Toast.makeText(getApplicationContext(), getString(R.string.restore_favoris_sucessfull),
                            Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    // A missing file or read error shows the error toast with the expected path.
                    // The finally block still closes the DAO in this case.
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.restore_favoris_error, nameFileSQL.getPath()),
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } finally {
                    dao.close();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Home/up is handled like the back key and consumes the event. Every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
