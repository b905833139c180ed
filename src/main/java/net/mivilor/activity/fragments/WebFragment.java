/*
 * Shows in a WebView the HTML string passed in the fragment arguments under "webText".
 */
package net.mivilor.activity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;

import net.mivilor.R;
import net.mivilor.util.Util;

public class WebFragment extends SherlockFragment {

    String webText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, webText becomes empty, and onCreateView then leaves the WebView
        // unloaded.
        webText = getArguments() != null ? getArguments().getString("webText") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_layout, container, false);
        // Only non-empty text is loaded; otherwise the inflated layout is returned as it is.
        if (Util.notEmpty(webText)) {
            WebView webView = (WebView) view.findViewById(R.id.web_view);
            // The HTML is loaded as given, with UTF-8 as its declared encoding; unlike loadData, '#'
            // and '%' are not read as URL escapes.
            webView.loadDataWithBaseURL(null, webText, "text/html", "UTF-8", null);
        }
        return view;
    }
}
