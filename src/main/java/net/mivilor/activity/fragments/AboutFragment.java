/*
 * Sets the inherited webText field from about_html in onCreate, after super.onCreate and before
 * any view is created.
 */
package net.mivilor.activity.fragments;

import android.os.Bundle;

import net.mivilor.R;

/**
 * The About tab: what the app does and where its data comes from.
 */
public class AboutFragment extends WebFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webText = getString(R.string.about_html);
    }
}
