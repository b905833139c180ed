/*
 * Reads the whole response of a URL into a String in a single blocking call, decoded as UTF-8.
 */
package util;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Network helper of the neufbox manager.
 */
public class Util {

	/**
	 * The body of the URL as UTF-8 text; any failure, an HTTP error included, is an IOException.
	 */
	public static String readUrl(String url) throws IOException {
		return IOUtils.toString(new URL(url), "UTF-8");
	}
}
