/*
 * Builds a bounding-box search URL once in the constructor; execute then fetches that URL and maps
 * the JSON reply onto AppelJson with Gson.
 */
package manager;

import com.google.gson.Gson;

import java.io.IOException;

import model.AppelJson;

import util.Util;

public class ManagerNeufBox {

	/**
	 * The base must end ready for parameters, as the default does with its trailing question mark.
	 */
	String url = System.getProperty("neufbox.url", "http://ws.maps.sfr.fr/geowifi-getbybound-final-v2.php?");

	public ManagerNeufBox(double positionLat, double positionLng,
			double positionNELat, double positionNELng, double positionSWLat,
			double positionSWLng, String key, String max, String fil, String fmt) {

		this.url += "clat=" + positionLat + "&clng=" + positionLng + "&nelat="
				+ positionNELat + "&nelng=" + positionNELng + "&swlat="
				+ positionSWLat + "&swlng=" + positionSWLng + "&key=" + key
				+ "&max=" + max + "&fil=" + fil + "&fmt=" + fmt;
	}

	public String getUrl() {
		return url;
	}

	public AppelJson execute() throws IOException {
		String json = Util.readUrl(url);
		Gson gson = new Gson();
		// Gson fills fields by name, so JSON keys must match the AppelJson field names.
		return gson.fromJson(json, AppelJson.class);
	}

}
