/*
 * Local replacement of SFR's geowifi web service (ws.maps.sfr.fr, not reachable here), for the
 * neufbox map. GET /geowifi-getbybound-final-v2.php?clat=..&clng=..&nelat=..&nelng=..&swlat=..
 * &swlng=..&max=.. answers, in the JSON read by model.AppelJson, the hotspots of hotspots.csv that
 * lie inside the bounds, nearest to (clat, clng) first, at most max, each with its distance in
 * metres. A request without the bounds gets an error status and no points.
 * Run from the project's root: java stubs/java/geowifi/GeowifiServer.java PORT
 */
package geowifi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeowifiServer {

	public static final String PATH = "/geowifi-getbybound-final-v2.php";
	static final String DATA = "stubs/java/geowifi/hotspots.csv";

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("geowifi: http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?");
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 takes a free one).
	 */
	public static HttpServer start(int port) throws IOException {
		final List<String[]> hotspots = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				hotspots.add(line.split(";"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(query(exchange.getRequestURI().getRawQuery()), hotspots)
						.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> parameters = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return parameters;
	}

	static String answer(Map<String, String> parameters, List<String[]> hotspots) {
		final double clat, clng, nelat, nelng, swlat, swlng;
		try {
			clat = Double.parseDouble(parameters.get("clat"));
			clng = Double.parseDouble(parameters.get("clng"));
			nelat = Double.parseDouble(parameters.get("nelat"));
			nelng = Double.parseDouble(parameters.get("nelng"));
			swlat = Double.parseDouble(parameters.get("swlat"));
			swlng = Double.parseDouble(parameters.get("swlng"));
		} catch (RuntimeException e) {
			return "{\"status\":\"error\",\"infos\":\"clat, clng, nelat, nelng, swlat and swlng are required\","
					+ "\"nbRes\":\"0\",\"Point\":[]}";
		}
		int max = Integer.MAX_VALUE;
		try {
			max = Integer.parseInt(parameters.get("max"));
		} catch (RuntimeException e) {
			// no limit
		}
		List<String[]> inside = new ArrayList<String[]>();
		for (String[] hotspot : hotspots) {
			double lat = Double.parseDouble(hotspot[3]);
			double lng = Double.parseDouble(hotspot[4]);
			if (lat >= swlat && lat <= nelat && lng >= swlng && lng <= nelng) {
				inside.add(hotspot);
			}
		}
		Collections.sort(inside, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return Double.compare(distance(clat, clng, a), distance(clat, clng, b));
			}
		});
		StringBuilder points = new StringBuilder();
		int count = Math.min(max, inside.size());
		for (int i = 0; i < count; i++) {
			String[] h = inside.get(i);
			points.append(i == 0 ? "" : ",").append("{\"name\":").append(text(h[0])).append(",\"addr\":")
					.append(text(h[1])).append(",\"type\":\"neufbox\",\"dist\":")
					.append(text(String.valueOf(Math.round(distance(clat, clng, h))))).append(",\"ssid\":")
					.append(text(h[2])).append(",\"icn\":\"neufbox.png\",\"desc\":").append(text("Hotspot " + h[2]))
					.append(",\"lat\":").append(text(h[3])).append(",\"lng\":").append(text(h[4]))
					.append(",\"id\":").append(Integer.parseInt(h[5])).append("}");
		}
		long ray = Math.round(distance(clat, clng, nelat, nelng));
		return "{\"status\":\"ok\",\"infos\":\"geowifi\",\"nbRes\":\"" + count + "\",\"Ray\":\"" + ray
				+ "\",\"icnUrl\":\"/icn/\",\"Point\":[" + points + "]}";
	}

	static double distance(double lat, double lng, String[] hotspot) {
		return distance(lat, lng, Double.parseDouble(hotspot[3]), Double.parseDouble(hotspot[4]));
	}

	/**
	 * Haversine distance in metres.
	 */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static String text(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
