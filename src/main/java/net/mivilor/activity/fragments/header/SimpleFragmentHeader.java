/*
 * A fixed pair of parallel arrays, tab titles and fragment classes, that NavigationDrawerActivity
 * passes to addFragments. Both arrays are kept as given, not copied, and they must have equal
 * length.
 */
package net.mivilor.activity.fragments.header;

import android.content.Context;

/**
 * A navigation entry's tabs: their titles and fragment classes, the first tab selected.
 */
public class SimpleFragmentHeader implements FragmentHeader {

	private final int[] titles;
	private final Class<?>[] classes;

	public SimpleFragmentHeader(int[] titles, Class<?>[] classes) {
		this.titles = titles;
		this.classes = classes;
	}

	public int getSelectedPosition(final Context context) {
		return 0;
	}

	public int[] getFragmentsTitles() {
		return titles;
	}

	public Class<?>[] getFragmentsClasses() {
		return classes;
	}
}
