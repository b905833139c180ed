/*
 * Holds the table and column names that the export and import code use to build their DROP, CREATE
 * and INSERT statements. The column names are the same as in TablePointsWifi, and only the table
 * name differs.
 */
package net.mivilor.dao.table;

public class TablePointsWifiUtilisateur {
	
	public static String TABLE_POINTS_WIFI_UTILISATEUR = "pointsWifiUtilisateur";
	
	public static String _id = "_id";
	public static String NOM_SITE = "Nomsite";
	public static String ADRESSE = "Adresse";
	public static String CP = "CP";
	public static String VILLE = "VILLE";
	public static String ADRESSE_COMPLETE = "Adressecomplète";
	public static String LATITUDE = "latitude";
	public static String LONGITUDE = "longitude";
	public static String EXACTLY = "exactly";
	
	
	
}
