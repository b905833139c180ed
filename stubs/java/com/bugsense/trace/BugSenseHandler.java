/*
 * Stand-in for the BugSense crash-reporting service (not served by a registry): it reports
 * nothing and only lets the application start.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
