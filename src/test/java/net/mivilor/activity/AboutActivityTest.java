/*
 * Checks the about screen: its two tabs, and the HTML each tab loads into the WebView. It also
 * checks the rate menu item, which opens the market URI and falls back to the store's web page
 * when no app handles that URI.
 */
package net.mivilor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;

import net.mivilor.R;
import net.mivilor.dao.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends AppTestCase {

	@Test
	public void showsAboutAndChangelogTabsAndRatesInTheStoreOrOnTheWeb() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("À propos", actionBar.getTabAt(0).getText());
		assertEquals("Nouveautés", actionBar.getTabAt(1).getText());
		WebView page = (WebView) activity.findViewById(R.id.web_view);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("points d'accès Wi-Fi"));

		actionBar.setSelectedNavigationItem(1);
		// Running the main looper lets the tab switch's pending work finish before the WebView is
		// read again.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The view is looked up again because the newly selected tab may have replaced it.
		page = (WebView) activity.findViewById(R.id.web_view);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Version 1.0"));

		shadowOf(activity).clickMenuItem(R.id.menuNote);
		assertEquals("market://details?id=net.mivilor", shadowOf(activity).getNextStartedActivity().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=net.mivilor"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		// With activity checking on, starting an intent that nothing resolves fails. Only the web
		// URL has a resolver, so the second click must fall back to it.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.menuNote);
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
