package net.mivilor.activity.fragments.header;

import android.content.Context;

/**
 * 
 * An interface for select the fragment to act of selection of navigation header
 * 
 */
public interface FragmentHeader {
	
	/**
	 * Return the index of the selected menu
	 * @return int
	 */
	public int getSelectedPosition(final Context context);

	/**
	 * Return the title list of menu
	 * 
	 * @return int
	 */
	public int[] getFragmentsTitles();

	/**
	 * The list of fragment in menu
	 * @return Class<?>
	 */
	public Class<?>[] getFragmentsClasses();
}
