/*
 * Hosts one MapFragment in the single-container layout; the base class sets the content view and
 * the up button.
 */
package net.mivilor.activity;

import android.os.Bundle;

import net.mivilor.R;
import net.mivilor.activity.fragments.MapFragment;

/**
 * The map of a list's points; MapFragment reads the list from this activity's intent.
 */
public class MapActivity extends MultipleFragmentsActivity
{

	public MapActivity()
	{
		super(R.layout.activity_fragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Skipped on restore, when the fragment manager has already put the saved MapFragment back
		// into the container.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MapFragment()).commit();
		}
	}
}
