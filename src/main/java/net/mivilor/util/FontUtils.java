/*
 * Both faces come from system family names, not bundled font files; Typeface.create falls back to
 * the default face when a family is missing.
 */
package net.mivilor.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Roboto faces of the detail screen, from the platform's font families.
 */
public class FontUtils {

	public static Typeface getRobotoBoldCondensed(Context context) {
		return Typeface.create("sans-serif-condensed", Typeface.BOLD);
	}

	public static Typeface getRobotoLight(Context context) {
		return Typeface.create("sans-serif-light", Typeface.NORMAL);
	}
}
