/*
 * Holds the table name and column names of the points table, so SQL built from them always uses
 * the same identifiers.
 */
package net.mivilor.dao.table;

public class TablePointsWifi {
	
	public static String TABLE_POINTS_WIFI = "pointswifi";
	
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
