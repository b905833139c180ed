/*
 * Chooses the folder where cached files are written.
 */
package net.mivilor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

	/**
	 * The app's external cache folder when the storage is mounted, else its internal one.
	 */
	public static File getCacheDirectory(Context context) {
		File cache = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cache = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even while the storage is mounted, and the fallback
		// to the internal cache covers that case too.
		return cache != null ? cache : context.getCacheDir();
	}
}
