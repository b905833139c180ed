/*
 * Base activity of the app's screens. Each subclass constructor picks the layout, and onCreate
 * installs it and turns the action bar's home icon into an up button that behaves like Back.
 * addFragments rebuilds the tab bar. Each tab owns a TabListener that creates, detaches and
 * reattaches one fragment in fragment_container. Fragments are tagged with their class name, so a
 * fragment restored by the manager is found again instead of being duplicated. Every layout passed
 * in must therefore contain a fragment_container view.
 */
package net.mivilor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import net.mivilor.R;

/**
 * Shows fragments as action bar tabs in the layout's fragment_container.
 */
public class MultipleFragmentsActivity extends SherlockFragmentActivity
{

	/**
	 * Set by the subclass constructor and read once, in onCreate.
	 */
	private final int mLayoutId;

	public MultipleFragmentsActivity(int layoutId)
	{
		mLayoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(mLayoutId);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Replaces the tabs: title i shows a fragment of class i.
	 */
	public void addFragments(int[] titles, Class<?>[] classes)
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Titles and classes are paired by index, so classes must be at least as long as titles.
		for (int i = 0; i < titles.length; i++)
		{
			actionBar.addTab(actionBar.newTab().setText(titles[i]).setTabListener(new TabListener(classes[i])));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// Home acts as Back here; NavigationDrawerActivity overrides this to toggle its drawer
			// instead.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds the tab's fragment on its first selection, then attaches it again on later ones.
	 */
	private class TabListener implements ActionBar.TabListener
	{
		private final Class<?> mClass;
		/**
		 * Null until the tab is first selected, then kept and reused for every later detach and
		 * attach.
		 */
		private Fragment mFragment;

		TabListener(Class<?> clazz)
		{
			mClass = clazz;
		}

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
		{
			if (mFragment == null)
			{
				// After a configuration change the manager already holds the restored fragment
				// under its class-name tag; reusing it avoids adding a second one.
				mFragment = getSupportFragmentManager().findFragmentByTag(mClass.getName());
			}
			if (mFragment == null)
			{
				mFragment = Fragment.instantiate(MultipleFragmentsActivity.this, mClass.getName());
				// Tagged with the class name so that the lookup above finds it after a restore.
				ft.add(R.id.fragment_container, mFragment, mClass.getName());
			}
			else
			{
				ft.attach(mFragment);
			}
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
		{
			if (mFragment != null)
			{
				// Detaching keeps the fragment and its state in the manager while its view is torn
				// down, so the attach on reselection brings it back.
				ft.detach(mFragment);
			}
		}

		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
		{
		}
	}
}
