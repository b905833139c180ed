/*
 * Immutable holder pairing two int identifiers, passed in as title and icon, with a
 * FragmentHeader; all three are set once in the constructor and then only read through the
 * getters.
 */
package net.mivilor.activity.fragments.item;

import net.mivilor.activity.fragments.header.FragmentHeader;

public class MainMenuItem {

    private final int mTitle;
    private final int mResIcon;
    private final FragmentHeader mFragmentHeader;

    public MainMenuItem(int inTitle, int inResIcon, FragmentHeader inFragmentHeader) {
        mTitle = inTitle;
        mResIcon = inResIcon;
        mFragmentHeader = inFragmentHeader;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getResIcon() {
        return mResIcon;
    }

    public FragmentHeader getFragmentHeader() {
        return mFragmentHeader;
    }

}
