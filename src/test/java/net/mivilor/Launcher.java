/*
 * Boots MainActivity under Robolectric against a local GeowifiServer and waits for background
 * loading. It then writes the screen's title, drawer entries, action bar tabs (marking the
 * selected one) and each list row as name and full address to standard output. It asserts nothing,
 * so it only gives a text picture of the first screen.
 */
package net.mivilor;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.sun.net.httpserver.HttpServer;

import geowifi.GeowifiServer;

import net.mivilor.activity.MainActivity;
import net.mivilor.activity.fragments.item.MainMenuItem;
import net.mivilor.activity.fragments.impl.ListAllFragment;
import net.mivilor.dao.AppTestCase;
import net.mivilor.dao.model.PointWifi;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host, Robolectric, with the geowifi replacement server, and prints the main
 * screen: mvn test -Dtest=Launcher
 */
public class Launcher extends AppTestCase {

	@Test
	public void start() throws Exception {
		HttpServer server = GeowifiServer.start(0);
		// The query parameters are appended to this base, hence the trailing "?".
		System.setProperty("neufbox.url", "http://127.0.0.1:" + server.getAddress().getPort() + GeowifiServer.PATH + "?");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without this wait the list rows loaded in the background would not be there yet.
		waitForBackgroundWork();

		System.out.println("== " + activity.getTitle());
		// Drawer items are MainMenuItem objects whose title is a string resource, resolved with
		// getString.
		ListAdapter entries = ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			System.out.println("drawer: " + activity.getString(((MainMenuItem) entries.getItem(i)).getTitle()));
		}
		ActionBar actionBar = activity.getSupportActionBar();
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			System.out.println("tab: " + actionBar.getTabAt(i).getText()
					+ (actionBar.getSelectedNavigationIndex() == i ? " (selected)" : ""));
		}
		ListAllFragment list = (ListAllFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(ListAllFragment.class.getName());
		ListAdapter rows = list.getListAdapter();
		// The null check covers a list whose adapter is not set yet; the loop then prints no rows.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			PointWifi point = (PointWifi) rows.getItem(i);
			System.out.println("  " + point.getNom() + " - " + point.getAdresseComplete());
		}
		server.stop(0);
	}
}
