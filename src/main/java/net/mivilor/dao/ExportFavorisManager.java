/*
 * Writes a user's saved points to a file, either as a SQL script or as separator-delimited text.
 * Both methods first create the file and its folders if needed, then open a UTF-8 writer and write
 * the points in list order. execute writes DROP, then CREATE, then one INSERT per point.
 * executeCsv writes one line of eight fields per point, in the field order that
 * ImportFavorisManager reads.
 */
package net.mivilor.dao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.mivilor.dao.model.PointWifi;
import net.mivilor.dao.table.TablePointsWifiUtilisateur;
import net.mivilor.util.Util;

/**
 * Builds a file that restores the user's points. execute writes a SQL script and executeCsv writes
 * separator-delimited lines that ImportFavorisManager reads back.
 */
public class ExportFavorisManager {

	ArrayList<PointWifi> listeEquipement = null;
	File sortie = null;

	public ExportFavorisManager(List<PointWifi> allEquipement, File sortie) {
		// The points are copied into a new list, so adding or removing points in the caller's list
		// afterwards does not change what gets exported.
		listeEquipement = new ArrayList<PointWifi>(allEquipement);
		this.sortie = sortie;

	}

	public void execute() throws FileNotFoundException {
		if (!sortie.exists())
			try {
				sortie.getParentFile().mkdirs();
				sortie.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(sortie), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		PrintWriter pw = new PrintWriter(out);

		// The table is dropped before it is recreated, so running the script replaces the existing
		// user points instead of adding to them.
		String deleteSQL = "DROP TABLE "
				+ TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR
				+ ";\n";
		pw.write(deleteSQL);

		// The id column is INTEGER PRIMARY KEY and each INSERT passes null for it, so ids are not
		// carried over; the other columns follow the same order as the INSERT values.
		String createSQL = "CREATE TABLE IF NOT EXISTS "
				+ TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR
				+ " (" + TablePointsWifiUtilisateur._id
				+ " INTEGER PRIMARY KEY, " + TablePointsWifiUtilisateur.EXACTLY
				+ " , " + TablePointsWifiUtilisateur.LATITUDE + " , "
				+ TablePointsWifiUtilisateur.LONGITUDE + " , "
				+ TablePointsWifiUtilisateur.NOM_SITE + " , "
				+ TablePointsWifiUtilisateur.ADRESSE + " , "
				+ TablePointsWifiUtilisateur.CP + " , "
				+ TablePointsWifiUtilisateur.VILLE + " , "

				+ TablePointsWifiUtilisateur.ADRESSE_COMPLETE + " );\n";

		pw.write(createSQL);

		for (int i = 0; i < listeEquipement.size(); i++) {

			PointWifi eqpTmp = listeEquipement.get(i);

			// Every value is put inside double quotes. Text fields go through echapper so their
			// inner quotes are doubled, while the boolean and the two doubles are written as they
			// print. For example, true, 48.5, 2.3 and a name written as A"B give VALUES
			// (null,"true","48.5","2.3","A""B",...).
			String insertSQL = "INSERT INTO "
					+ TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR
					+ " VALUES (null,\"" + eqpTmp.isExactly() + "\"," + "\""
					+ eqpTmp.getLatitude() + "\"," + "\"" + eqpTmp.getLongitude()
					+ "\"," + "\"" + echapper(eqpTmp.getNom()) + "\"," + "\""
					+ echapper(eqpTmp.getAdresse()) + "\"," + "\"" + echapper(eqpTmp.getCp())
					+ "\"," + "\"" + echapper(eqpTmp.getVille()) + "\"," + "\""
					+ echapper(eqpTmp.getAdresseComplete()) + "\");\n";

			pw.write(insertSQL);

		}

		// Closing the PrintWriter flushes its buffer and closes the file; text still held in the
		// buffer is lost unless the writer is closed.
		pw.close();

	}

	/**
	 * double les guillemets pour qu'une valeur reste dans sa chaîne SQL
	 */
	private static String echapper(Object valeur) {
		// For example, Le "Bar" becomes Le ""Bar"", and a null value is written as an empty text.
		return vide(valeur).replace("\"", "\"\"");
	}

	/**
	 * La valeur en texte, vide pour une valeur absente
	 */
	private static String vide(Object valeur) {
		return valeur == null ? "" : String.valueOf(valeur);
	}
	
	public void executeCsv() throws FileNotFoundException {
		if (!sortie.exists())
			try {
				sortie.getParentFile().mkdirs();
				sortie.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(sortie), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		PrintWriter pw = new PrintWriter(out);
		
		
		for (int i = 0; i < listeEquipement.size(); i++) {

			PointWifi eqpTmp = listeEquipement.get(i);

			
			// s'assurer que le nom ne contient pas le séparateur
			String nom = eqpTmp.getNom();
			// The name is the only field cleaned this way: any separator inside it becomes a
			// space, so the line cannot grow extra fields.
			if (nom.contains(Util.separator)) {
				nom = nom.replace(Util.separator, " "); 
				
			}
			// The fields are joined in the order that parseLigne reads them, indexes 0 to 7. vide
			// turns a missing address, postcode, town or full address into empty text, so the line
			// still has eight fields.
			String insertSQL = eqpTmp.isExactly() + Util.separator
					+ eqpTmp.getLatitude() + Util.separator
					+ eqpTmp.getLongitude() + Util.separator
					+ nom + Util.separator
					+ vide(eqpTmp.getAdresse()) + Util.separator 
					+ vide(eqpTmp.getCp()) + Util.separator
					+ vide(eqpTmp.getVille()) + Util.separator
					+ vide(eqpTmp.getAdresseComplete()) + "\n";


			pw.write(insertSQL);

		}

		// Each line already ends with its own newline, so closing here only flushes and releases
		// the file.
		pw.close();

	}
	
}
