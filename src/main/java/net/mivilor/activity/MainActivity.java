package net.mivilor.activity;

import android.os.Bundle;

public class MainActivity extends NavigationDrawerActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Picks the first drawer entry only on a fresh launch, not when saved state is being
		// restored.
		if (savedInstanceState == null)
		{
			selectNavigationItem(0);
		}
	}
}
