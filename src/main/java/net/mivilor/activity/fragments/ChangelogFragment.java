/*
 * Sets the inherited webText field from changelog_html in onCreate, after super.onCreate and
 * before any view is created.
 */
package net.mivilor.activity.fragments;

import android.os.Bundle;

import net.mivilor.R;

/**
 * The Changelog tab: what each version brought.
 */
public class ChangelogFragment extends WebFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webText = getString(R.string.changelog_html);
    }
}
