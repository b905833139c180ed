/*
 * Shows the about and changelog pages as fragments in one activity. It adds a menu item that opens
 * the app's store page, in the market app when one is installed and otherwise as a web page.
 */
package net.mivilor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import net.mivilor.R;
import net.mivilor.activity.fragments.AboutFragment;
import net.mivilor.activity.fragments.ChangelogFragment;

public class AboutActivity extends MultipleFragmentsActivity
{

	/**
	 * Parallel to classes: entry i of each describes the same page, so keep both arrays in the
	 * same order.
	 */
	private static int[] titles =
	{ R.string.about, R.string.changelog };
	private static Class<?>[] classes =
	{ AboutFragment.class, ChangelogFragment.class };

	public AboutActivity()
	{
		super(R.layout.about_tabs);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addFragments(titles, classes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.menu_info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent i;
		boolean result = true;
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menuNote:
			try
			{
				i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.mivilor"));
				// NO_HISTORY keeps the store screen off the back stack once the user leaves it.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(i);
			}
			catch (ActivityNotFoundException e)
			{
				// Reached when no installed app handles market links; the same page is then opened
				// as a web URL.
				i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=net.mivilor"));
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(i);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
