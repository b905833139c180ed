/*
 * Runs ManagerNeufBox against a local GeowifiServer. It checks the query URL built from the
 * centre, the two corners, key, max, fil and format, then checks that the parsed AppelJson answer
 * holds exactly three points, all inside the requested bounds.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import geowifi.GeowifiServer;

import model.AppelJson;
import model.Point;

import org.junit.Test;

public class ManagerNeufBoxTest {

	@Test
	public void asksTheServiceForTheBoundsAndReadsItsPoints() throws Exception {
		// Port 0 takes any free port, which is read back to build the base URL.
		HttpServer server = GeowifiServer.start(0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + GeowifiServer.PATH + "?";
		System.setProperty("neufbox.url", base);
		// The base ends with "?", so the manager's parameters follow it directly.
		try {
			ManagerNeufBox manager = new ManagerNeufBox(48.86, 2.35, 48.87, 2.37, 48.85, 2.34, "KEY", "3", "400", "json");
			assertEquals(base + "clat=48.86&clng=2.35&nelat=48.87&nelng=2.37&swlat=48.85&swlng=2.34&key=KEY&max=3&fil=400&fmt=json",
					manager.getUrl());
			AppelJson answer = manager.execute();
			assertEquals("ok", answer.getStatus());
			assertEquals(3, answer.getPoint().size());
			for (Point point : answer.getPoint()) {
				assertTrue(point.getLat() >= 48.85 && point.getLat() <= 48.87);
				assertTrue(point.getLng() >= 2.34 && point.getLng() <= 2.37);
			}
			assertEquals("Neufbox Châtelet", answer.getPoint().get(0).getName());
			assertEquals(1002, answer.getPoint().get(0).getId());
		} finally {
			// Stopping the server and clearing the property here keeps both from leaking into
			// other tests, even when an assertion fails.
			server.stop(0);
			System.clearProperty("neufbox.url");
		}
	}
}
