/*
 * Lets the user pick one of the three MENU_ITEMS entries in a left drawer. Picking an entry
 * rebuilds the action bar's tabs from its FragmentHeader through addFragments, selects the
 * header's starting tab, checks the row, retitles the screen and closes the drawer. An
 * ActionBarDrawerToggle ties the drawer to the home icon, and it must be synced after creation and
 * told of configuration changes. The checked entry and the selected tab are saved in the instance
 * state and replayed on recreation in that order, because a tab index only means something once
 * that entry's tabs exist.
 */
package net.mivilor.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import net.mivilor.R;
import net.mivilor.activity.fragments.MapFragment;
import net.mivilor.activity.fragments.MapSFRFragment;
import net.mivilor.activity.fragments.SearchAdressFragment;
import net.mivilor.activity.fragments.header.FragmentHeader;
import net.mivilor.activity.fragments.header.SimpleFragmentHeader;
import net.mivilor.activity.fragments.impl.ListAllFragment;
import net.mivilor.activity.fragments.impl.ListProximiteFragment;
import net.mivilor.activity.fragments.impl.ListUserFragment;
import net.mivilor.activity.fragments.item.MainMenuItem;

/**
 * Main screen: a navigation drawer whose entries show their fragments as tabs.
 */
public class NavigationDrawerActivity extends MultipleFragmentsActivity
{

	/**
	 * Drawer order: a drawer position is an index into this array. In each header, the titles and
	 * classes arrays must have the same length.
	 */
	private static final MainMenuItem[] MENU_ITEMS =
	{
			new MainMenuItem(R.string.menu_listes, R.drawable.ic_menu_listes, new SimpleFragmentHeader(
					new int[] { R.string.tab_tous, R.string.tab_proximite, R.string.tab_favoris },
					new Class<?>[] { ListAllFragment.class, ListProximiteFragment.class, ListUserFragment.class })),
			new MainMenuItem(R.string.menu_recherche, R.drawable.ic_menu_recherche, new SimpleFragmentHeader(
					new int[] { R.string.tab_adresse }, new Class<?>[] { SearchAdressFragment.class })),
			new MainMenuItem(R.string.menu_cartes, R.drawable.ic_menu_cartes, new SimpleFragmentHeader(
					new int[] { R.string.tab_carte, R.string.tab_carte_sfr },
					new Class<?>[] { MapFragment.class, MapSFRFragment.class })) };

	private static final String STATE_NAVIGATION_ITEM = "navigation_item";
	private static final String STATE_NAVIGATION_TAB = "navigation_tab";

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	public NavigationDrawerActivity()
	{
		super(R.layout.activity_navigation_drawer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// The row layout's root must be a TextView, since getView casts the superclass's view.
		// getView swaps ArrayAdapter's toString text for the entry's title resource and puts its
		// icon on the left.
		mDrawerList.setAdapter(new ArrayAdapter<MainMenuItem>(this, R.layout.drawer_list_item, MENU_ITEMS)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).getTitle());
				view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getResIcon(), 0, 0, 0);
				return view;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectNavigationItem(position);
			}
		});
		// The toggle listens to the drawer opening and closing to switch the home indicator and
		// the accessibility descriptions.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The restored fragments are found again by the tabs' listeners.
		if (savedInstanceState != null)
		{
			// Only a recreated activity selects an entry here; on a first start the tabs stay
			// empty until a drawer row is clicked. The saved tab index is applied after
			// selectNavigationItem, which would otherwise leave the header's own starting tab
			// selected.
			selectNavigationItem(savedInstanceState.getInt(STATE_NAVIGATION_ITEM));
			getSupportActionBar().setSelectedNavigationItem(savedInstanceState.getInt(STATE_NAVIGATION_TAB));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The checked position is the one set by setItemChecked in selectNavigationItem.
		outState.putInt(STATE_NAVIGATION_ITEM, mDrawerList.getCheckedItemPosition());
		outState.putInt(STATE_NAVIGATION_TAB, getSupportActionBar().getSelectedNavigationIndex());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after the views' saved state is restored, so the indicator matches
		// whether the drawer came back open or closed.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Lets the toggle reload its configuration-dependent resources.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Home opens or closes the drawer.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// Replaces the base class's Back behaviour for the home button.
			if (mDrawerLayout.isDrawerOpen(mDrawerList))
			{
				mDrawerLayout.closeDrawer(mDrawerList);
			}
			else
			{
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the entry's fragments as tabs, selects its tab and closes the drawer.
	 */
	public void selectNavigationItem(int position)
	{
		// position indexes MENU_ITEMS directly, so it must be between 0 and 2. Example: position 2
		// builds the tab_carte and tab_carte_sfr tabs, backed by MapFragment and MapSFRFragment,
		// and SimpleFragmentHeader then selects tab 0.
		FragmentHeader header = MENU_ITEMS[position].getFragmentHeader();
		addFragments(header.getFragmentsTitles(), header.getFragmentsClasses());
		getSupportActionBar().setSelectedNavigationItem(header.getSelectedPosition(this));
		// This checked row is what onSaveInstanceState reads back.
		mDrawerList.setItemChecked(position, true);
		setTitle(MENU_ITEMS[position].getTitle());
		mDrawerLayout.closeDrawer(mDrawerList);
	}
}
