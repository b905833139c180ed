package net.mivilor.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mivilor.dao.model.PointWifi;
import net.mivilor.dao.table.TablePointsWifiUtilisateur;
import net.mivilor.util.TypeHotspot;

/**
 * Turns an executeCsv export into statements: DROP, then CREATE, then one INSERT per line in file
 * order.
 */
public class ImportFavorisManager {

	InputStream inputStream = null;
	String separator = "";
	
	/**
	 * The separator must match the one used at export. split treats it as a regular expression.
	 */
	public ImportFavorisManager(InputStream inputStream, String separator) {
		this.inputStream = inputStream;
		this.separator = separator;
	}

	public ArrayList<String> execute() throws IOException {

		ArrayList<String> listeQuery = new ArrayList<String>();

		String deleteSQL = "DROP TABLE "
				+ TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR
				+ ";";

		listeQuery.add(deleteSQL);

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

				+ TablePointsWifiUtilisateur.ADRESSE_COMPLETE + " );";

		listeQuery.add(createSQL);

		List<PointWifi> listeEquipement = new ArrayList<PointWifi>();

		// Lire le fichier ligne à ligne, ajouter les PointsWIFi dans la liste
		// listeEquipement
		BufferedReader bufRdr = new BufferedReader(new InputStreamReader(
				inputStream, "UTF-8"));
		String line = null;

		// Every line of eight fields becomes a point; a blank or shorter line is skipped.
		try {
			while ((line = bufRdr.readLine()) != null) {
				if (line.split(separator, -1).length >= 8) {
					listeEquipement.add(parseLigne(line));
				}

			}
		} finally {
			bufRdr.close();
		}

		if (listeEquipement != null) {

			for (PointWifi eqpTmp : listeEquipement) {
				// This is the same INSERT form as ExportFavorisManager.execute, so both paths
				// produce identical rows.
				String insertSQL = "INSERT INTO "
						+ TablePointsWifiUtilisateur.TABLE_POINTS_WIFI_UTILISATEUR
						+ " VALUES (null,\"" + eqpTmp.isExactly() + "\"," + "\""
						+ eqpTmp.getLatitude() + "\"," + "\""
						+ eqpTmp.getLongitude() + "\"," + "\"" + echapper(eqpTmp.getNom())
						+ "\"," + "\"" + echapper(eqpTmp.getAdresse()) + "\"," + "\""
						+ echapper(eqpTmp.getCp()) + "\"," + "\"" + echapper(eqpTmp.getVille())
						+ "\"," + "\"" + echapper(eqpTmp.getAdresseComplete()) + "\");";

				listeQuery.add(insertSQL);

			}

		}

		return listeQuery;

	}

	/**
	 * double les guillemets pour qu'une valeur reste dans sa chaîne SQL
	 */
	private static String echapper(Object valeur) {
		return String.valueOf(valeur).replace("\"", "\"\"");
	}

	/**
	 * parse une ligne sous forme de String pr donner un nouveau PointWifi
	 * 
	 * @return PointWifi
	 */
	private PointWifi parseLigne(String line) {

		PointWifi equipement = new PointWifi();

		// The limit -1 keeps trailing empty fields, so a line whose last field is empty still has
		// eight entries.
		List<String> l = Arrays.asList(line.split(separator, -1));

		// parseBoolean gives false for anything other than "true", ignoring case.
		boolean isExactly = Boolean.parseBoolean(l.get(0));
		double latitude = Double.parseDouble(l.get(1));
		double longitude = Double.parseDouble(l.get(2));
		String nom = l.get(3);
		String adresse = l.get(4);
		String cp = l.get(5);
		String ville = l.get(6);
		String adresseComplete = l.get(7);

		equipement.setExactly(isExactly);
		equipement.setLatitude(latitude);
		equipement.setLongitude(longitude);
		equipement.setNom(nom);
		equipement.setAdresse(adresse);
		equipement.setCp(cp);
		equipement.setVille(ville);
		equipement.setAdresseComplete(adresseComplete);
		// Imported points are always marked CUSTOM, whatever they were before export.
		equipement.setTypeHotspot(TypeHotspot.CUSTOM);

		return equipement;
	}

}
