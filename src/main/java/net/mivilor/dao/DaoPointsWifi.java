/*
 * Data access for the bundled hotspot table in data.db, reached through the shared
 * BaseSQLiteManager. Call open() before any query or update and close() afterwards, because every
 * operation uses the bdd handle that open() sets. Reads turn each row into a PointWifi of type
 * PARIS and, when a reference Location is given, fill in its distance in metres. Updates match
 * rows by site name rather than by id, and resetPointWifi blanks the coordinates and the exactness
 * flag.
 */
package net.mivilor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mivilor.R;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.dao.table.TablePointsWifi;
import net.mivilor.dao.table.TablePointsWifiUtilisateur;
import net.mivilor.util.TypeHotspot;
import net.mivilor.util.Util;

@SuppressWarnings("deprecation")
public class DaoPointsWifi {

    private static final String NOM_BDD = "data.db";
    /**
     * Parsed from the dbversion string resource on every construction. A non-numeric value makes
     * Integer.valueOf throw NumberFormatException out of the constructor.
     */
    private static int VERSION_BDD;

    private SQLiteDatabase bdd;

    private BaseSQLiteManager myBase;
    private Context context;

    /**
     * Projection used for every read. cursorToPointsWifi looks columns up by name, so each column
     * it reads must appear here.
     */
    private String[] tabAllCol = new String[] { TablePointsWifi._id,
            TablePointsWifi.NOM_SITE, TablePointsWifi.ADRESSE, TablePointsWifi.CP,
            TablePointsWifi.VILLE, TablePointsWifi.ADRESSE_COMPLETE, TablePointsWifi.LATITUDE,
            TablePointsWifi.LONGITUDE, TablePointsWifi.EXACTLY };

    public DaoPointsWifi(Context pContext) {
        context = pContext;
        VERSION_BDD = Integer.valueOf(pContext.getString(R.string.dbversion));
        // The helper is a singleton, so this version takes effect only if this is the first
        // getInstance call in the process.
        myBase = BaseSQLiteManager.getInstance(pContext, NOM_BDD, null, VERSION_BDD);
    }

    public BaseSQLiteManager getBaseSQLiteManager() {
        return myBase;
    }

    public void open() {
        // On first use, getWritableDatabase can make the helper run onCreate or onUpgrade, which
        // executes the SQL scripts.
        bdd = myBase.getWritableDatabase();
    }

    public void close() {
        bdd.close();
    }

    public SQLiteDatabase getBDD() {
        return bdd;
    }

    public List<PointWifi> getAllPointsWifi() {
        return getAllPointsWifi(null);
    }

    public List<PointWifi> getAllPointsWifi(Location pLocationPerso) {
        // The leading true requests DISTINCT rows, so rows that are identical across all projected
        // columns collapse into one PointWifi.
        Cursor c = bdd.query(true, TablePointsWifi.TABLE_POINTS_WIFI, tabAllCol, null, null, null,
                null, null, null);
        return cursorToPointsWifi(c, pLocationPerso);
    }

    /**
     * Convertit le curseur en liste de PointWifi
     */
    public static ArrayList<PointWifi> cursorToPointsWifi(Cursor c, Location pLocationPerso) {
        ArrayList<PointWifi> listePoints = new ArrayList<PointWifi>();

        // An empty cursor is closed and an empty list returned. Every normal path closes the
        // cursor, so callers must not reuse it.
        if (c.getCount() == 0) {
            c.close();
            return listePoints;
        }

        while (c.moveToNext()) {
            PointWifi point = new PointWifi(TypeHotspot.PARIS);
            point.nom = c.getString(c.getColumnIndex(TablePointsWifi.NOM_SITE));
            point.adresse = c.getString(c.getColumnIndex(TablePointsWifi.ADRESSE));
            point.cp = c.getString(c.getColumnIndex(TablePointsWifi.CP));
            point.ville = c.getString(c.getColumnIndex(TablePointsWifi.VILLE));
            point.adresseComplete = c.getString(c.getColumnIndex(TablePointsWifi.ADRESSE_COMPLETE));
            point.latitude = c.getDouble(c.getColumnIndex(TablePointsWifi.LATITUDE));
            point.longitude = c.getDouble(c.getColumnIndex(TablePointsWifi.LONGITUDE));
            point._id = c.getInt(c.getColumnIndex(TablePointsWifiUtilisateur._id));
            // EXACTLY is stored as text. Null or empty leaves the field's default; otherwise
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" becomes
            // false.
            if (c.getString(c.getColumnIndex(TablePointsWifi.EXACTLY)) != null
                    && !c.getString(c.getColumnIndex(TablePointsWifi.EXACTLY)).equalsIgnoreCase("")) {
                point.exactly = Boolean
                        .parseBoolean(c.getString(c.getColumnIndex(TablePointsWifi.EXACTLY)));
            }

            // Coordinates are truncated to whole microdegrees and back before Location.distanceTo
            // measures metres from the reference. For example, 48.8566149 becomes 48856614 and
            // then 48.856614.
            if (pLocationPerso != null) {
                // Conversion en GéoPoint
                GeoPoint geopoint = new GeoPoint((int) (point.latitude * 1E6), (int) (point.longitude * 1E6));

                // Calcule de la distance
                int latMyGeoPoint = geopoint.getLatitudeE6();
                int longMyGeoPoint = geopoint.getLongitudeE6();
                Location locationEquipement = new Location(point.nom);
                locationEquipement.setLatitude(latMyGeoPoint / 1E6);
                locationEquipement.setLongitude(longMyGeoPoint / 1E6);
                point.distance = pLocationPerso.distanceTo(locationEquipement);
            }
            listePoints.add(point);
        }
        c.close();
        return listePoints;
    }

    public void updatePointWifi(PointWifi pPoint) throws IOException {
        if (pPoint == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TablePointsWifi.NOM_SITE, pPoint.nom);
        values.put(TablePointsWifi.ADRESSE, pPoint.adresse);
        values.put(TablePointsWifi.CP, pPoint.cp);
        values.put(TablePointsWifi.VILLE, pPoint.ville);
        values.put(TablePointsWifi.ADRESSE_COMPLETE, pPoint.adresseComplete);
        // Util.setCoordonneesGPS receives the point before its latitude and longitude are read, so
        // any coordinates it sets on the object are the ones stored.
        Util.setCoordonneesGPS(context, pPoint);
        values.put(TablePointsWifi.LATITUDE, pPoint.latitude);
        values.put(TablePointsWifi.LONGITUDE, pPoint.longitude);
        values.put(TablePointsWifi.EXACTLY, Boolean.toString(pPoint.exactly));
        // The WHERE clause matches on site name, so every row sharing that name gets the same
        // values. String.valueOf turns a null name into the text "null".
        bdd.update(TablePointsWifi.TABLE_POINTS_WIFI, values,
                TablePointsWifi.NOM_SITE + " = ?", new String[] { String.valueOf(pPoint.nom) });
    }

    public void resetPointWifi(PointWifi pPoint) {
        if (pPoint == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TablePointsWifi.NOM_SITE, pPoint.nom);
        values.put(TablePointsWifi.ADRESSE, pPoint.adresse);
        values.put(TablePointsWifi.CP, pPoint.cp);
        values.put(TablePointsWifi.VILLE, pPoint.ville);
        values.put(TablePointsWifi.ADRESSE_COMPLETE, pPoint.adresseComplete);
        // Empty strings are written here, not SQL NULL. The reader treats an empty flag as unset,
        // and SQLite converts the empty coordinates to 0 when they are read with getDouble.
        values.put(TablePointsWifi.LATITUDE, "");
        values.put(TablePointsWifi.LONGITUDE, "");
        values.put(TablePointsWifi.EXACTLY, "");
        bdd.update(TablePointsWifi.TABLE_POINTS_WIFI, values,
                TablePointsWifi.NOM_SITE + " = ?", new String[] { String.valueOf(pPoint.nom) });
    }
}
