/*
 * Data access for the user's own saved hotspots, kept in a separate table of the same data.db and
 * reached through the shared BaseSQLiteManager. Call open() before any method and close()
 * afterwards, because every method uses the handle that open() sets. Reads build PointWifi objects
 * of type CUSTOM, optionally with their distance from a given Location. Inserts come from a
 * geocoded Address, while deletes and renames target a row by its numeric id. Semicolons in site
 * names are replaced by spaces before storage.
 */
package net.mivilor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Location;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import net.mivilor.R;
import net.mivilor.dao.model.PointWifi;
import net.mivilor.dao.table.TablePointsWifiUtilisateur;
import net.mivilor.util.TypeHotspot;

@SuppressWarnings("deprecation")
public class DaoPointsWifiUtilisateur {
    private static final String NOM_BDD = "data.db";
    /**
     * Shared by all instances and reassigned from the dbversion resource each time one is
     * constructed.
     */
    private static int VERSION_BDD;

    private SQLiteDatabase bdd;

    private BaseSQLiteManager myBase;

    /**
     * Projection used for every read; it includes each column the cursor loop looks up by name.
     */
    private String[] tabAllCol = new String[]{
            TablePointsWifiUtilisateur._id,
            TablePointsWifiUtilisateur.NOM_SITE,
            TablePointsWifiUtilisateur.ADRESSE,
            TablePointsWifiUtilisateur.CP,
            TablePointsWifiUtilisateur.VILLE,
            TablePointsWifiUtilisateur.ADRESSE_COMPLETE,
            TablePointsWifiUtilisateur.LATITUDE,
            TablePointsWifiUtilisateur.LONGITUDE,
            TablePointsWifiUtilisateur.EXACTLY};

    public DaoPointsWifiUtilisateur(Context pContext) {
        VERSION_BDD = Integer.valueOf(pContext.getString(R.string.dbversion));
        // The version only matters if this is the first getInstance call in the process, because
        // the helper is a singleton.
        myBase = BaseSQLiteManager.getInstance(pContext, NOM_BDD, null, VERSION_BDD);
    }

    public BaseSQLiteManager getBaseSQLiteManager() {
        return myBase;
    }

    public void open() {
        // bdd is null until this runs, so it must come before any query or change.
        bdd = myBase.getWritableDatabase();
    }

    public void close() {
        // getWritableDatabase hands back the helper's cached connection, so closing it here also
        // closes it for any other DAO built on the same helper.
        bdd.close();
    }

    public SQLiteDatabase getBDD() {
        return bdd;
    }

    public List<PointWifi> getAllPointsWifiUtilisateur() {
        return getAllPointsWifiUtilisateur(null);
    }

    public List<PointWifi> getAllPointsWifiUtilisateur(Location pLocationPerso) {
        // The leading true requests DISTINCT rows over the projected columns.
        Cursor c = bdd.query(true, TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR,
                tabAllCol, null, null, null, null, null, null);
        return cursorToPointsWifiUtilisateur(c, pLocationPerso);
    }

    /**
     * Convertit le curseur en liste de PointWifi
     */
    public static ArrayList<PointWifi> cursorToPointsWifiUtilisateur(Cursor c,
                                                                     Location pLocationPerso) {
        ArrayList<PointWifi> listePoints = new ArrayList<PointWifi>();

        // An empty cursor is closed and an empty list returned. Every normal path closes the
        // cursor, so callers must not reuse it.
        if (c.getCount() == 0) {
            c.close();
            return listePoints;
        }

        while (c.moveToNext()) {
            PointWifi point = new PointWifi(TypeHotspot.CUSTOM);
            point.nom = c.getString(c.getColumnIndex(TablePointsWifiUtilisateur.NOM_SITE));
            point.adresse = c.getString(c.getColumnIndex(TablePointsWifiUtilisateur.ADRESSE));
            point.cp = c.getString(c.getColumnIndex(TablePointsWifiUtilisateur.CP));
            point.ville = c.getString(c.getColumnIndex(TablePointsWifiUtilisateur.VILLE));
            point.adresseComplete = c.getString(c
                    .getColumnIndex(TablePointsWifiUtilisateur.ADRESSE_COMPLETE));
            point.latitude = c.getDouble(c.getColumnIndex(TablePointsWifiUtilisateur.LATITUDE));
            point.longitude = c.getDouble(c.getColumnIndex(TablePointsWifiUtilisateur.LONGITUDE));
            // Null or empty text leaves the field's default. Otherwise only "true", in any letter
            // case, parses to true.
            if (c.getString(c.getColumnIndex(TablePointsWifiUtilisateur.EXACTLY)) != null
                    && !c.getString(c.getColumnIndex(TablePointsWifiUtilisateur.EXACTLY))
                            .equalsIgnoreCase("")) {
                point.exactly = Boolean
                        .parseBoolean(c.getString(c
                                .getColumnIndex(TablePointsWifiUtilisateur.EXACTLY)));
            }
            // The row id is kept on the point because deletePointWifi and updatePointWifi match on
            // it.
            point._id = c.getInt(c.getColumnIndex(TablePointsWifiUtilisateur._id));

            // Coordinates round-trip through integer microdegrees, which drops digits past the
            // sixth decimal, before distanceTo gives metres from the reference location.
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

    public long insertPointWifi(Address pAdresse, String pNomSite) {
        // Returns 0 when no address is given. Otherwise it returns what SQLiteDatabase.insert
        // gives: the new row id, or -1 on failure.
        long result = 0;
        if (pAdresse != null) {
            ContentValues values = new ContentValues();
            // Putting _id as NULL leaves its value to be chosen by the database on insert.
            values.putNull(TablePointsWifiUtilisateur._id);
            // pNomSite must not be null, or contains throws. Every semicolon becomes a space, so
            // "Café;Gare" is stored as "Café Gare".
            if(pNomSite.contains(";")){
                pNomSite = pNomSite.replace(";"," ");
            }
            values.put(TablePointsWifiUtilisateur.NOM_SITE, pNomSite);
            values.put(TablePointsWifiUtilisateur.ADRESSE, pAdresse.getAddressLine(0));
            values.put(TablePointsWifiUtilisateur.CP, pAdresse.getPostalCode());
            values.put(TablePointsWifiUtilisateur.VILLE, pAdresse.getLocality());
            values.put(TablePointsWifiUtilisateur.ADRESSE_COMPLETE,
                    pAdresse.getAddressLine(0) + " " + pAdresse.getPostalCode() + " "
                            + pAdresse.getLocality());
            values.put(TablePointsWifiUtilisateur.LATITUDE, pAdresse.getLatitude());
            values.put(TablePointsWifiUtilisateur.LONGITUDE, pAdresse.getLongitude());
            // Points created from a geocoded address are always marked exact.
            values.put(TablePointsWifiUtilisateur.EXACTLY, Boolean.toString(true));
            result = bdd.insert(TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR, null,
                    values);
        }
        return result;
    }

    public int deletePointWifi(PointWifi pPoint) {
        int nbSuppr = 0;
        if (pPoint != null) {
            // The id is written straight into the clause and there are no bind arguments. Returns
            // the number of rows removed, or 0 for a null point.
            nbSuppr = bdd.delete(TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR,
                    TablePointsWifiUtilisateur._id + " = " + pPoint._id, null);
        }
        return nbSuppr;
    }


    /**
     * Changes only the site name; the other columns keep their values. nomSite must not be null,
     * and semicolons become spaces as on insert. Returns the number of rows changed, or 0 for a
     * null point.
     */
    public int updatePointWifi(PointWifi p, String nomSite) {
        int nbEdit = 0;
        if (p != null) {
            ContentValues values = new ContentValues();
            if(nomSite.contains(";")){
                nomSite = nomSite.replace(";"," ");
            }
            values.put(TablePointsWifiUtilisateur.NOM_SITE, nomSite);
            nbEdit = bdd.update(TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR,
                    values, TablePointsWifiUtilisateur._id + " = " + p._id, null);
        }
        return nbEdit;
    }

}
