/*
 * Hosts one list fragment in the shared single-container layout and hands it the launching
 * intent's extras, unchanged, as its arguments.
 */
package net.mivilor.activity;

import android.os.Bundle;

import net.mivilor.R;
import net.mivilor.activity.fragments.impl.ListAdressFragment;

/**
 * The points nearest to the address picked in the address search.
 */
public class ListPointFromAddressActivity extends MultipleFragmentsActivity
{

	public ListPointFromAddressActivity()
	{
		super(R.layout.activity_fragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after a restore the fragment manager puts the saved fragment back
		// itself, and adding here would stack a second copy.
		if (savedInstanceState == null)
		{
			ListAdressFragment fragment = new ListAdressFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}
}
