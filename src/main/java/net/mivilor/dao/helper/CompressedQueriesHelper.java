/*
 * Reads SQL statements from two sources: named entries inside a zip in the app's assets, or a
 * script file on storage. Asset scripts are cut at every ';'. Storage scripts go through decouper,
 * which ignores ';' found inside quoted values.
 */
package net.mivilor.dao.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

public class CompressedQueriesHelper {
	public static final String FILE_CREATE = "create_table.sql";
	public static final String FILE_DATA = "data.sql";
	public static final String FILE_BEFORE_UPDATE = "before_update.sql";
	private static final String FILE_QUERIES = "data.zip";

	private Context context;

	public CompressedQueriesHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns the zip stream positioned on the matching entry, so reading it yields only that
	 * entry's bytes, and the caller must close it. When no entry matches, the stream is closed and
	 * null is returned.
	 */
	private InputStream getInputStream(String filename) throws IOException {
		ZipEntry ze;
		ZipInputStream zin = new ZipInputStream(context.getAssets().open(
				FILE_QUERIES));
		while ((ze = zin.getNextEntry()) != null) {
			if (filename.equals(ze.getName()))
				return zin;
			zin.closeEntry();
		}
		zin.close();
		return null;
	}

	public String[] getQueries(String filename) throws IOException {
		InputStream inputStream = getInputStream(filename);
		if(inputStream == null)
			throw new FileNotFoundException("Le fichier " + filename + " n'est pas présent dans " + FILE_QUERIES + ".");
		// A plain split cuts at every ';', including any inside quoted text.
		String[] queries = IOUtils.toString(inputStream).split(";");
		inputStream.close();
		return queries;
	}

	public String[] getQueriesFromSD(File file) throws IOException {
		InputStream inputStream = new FileInputStream(file);
		String[] queries = decouper(IOUtils.toString(inputStream));
		inputStream.close();
		return queries;
	}

	/**
	 * découpe un script sur les ";" situés hors des chaînes entre guillemets
	 */
	private static String[] decouper(String script) {
		List<String> requetes = new ArrayList<String>();
		StringBuilder courante = new StringBuilder();
		// Holds the quote character that opened the current string, or 0 when outside quotes.
		char guillemet = 0;
		boolean decoupe = false;
		for (int i = 0; i < script.length(); i++) {
			char c = script.charAt(i);
			if (guillemet == 0) {
				if (c == ';') {
					requetes.add(courante.toString());
					courante.setLength(0);
					decoupe = true;
					continue;
				}
				if (c == '"' || c == '\'')
					guillemet = c;
			} else if (c == guillemet) {
				guillemet = 0;
			}
			courante.append(c);
		}
		requetes.add(courante.toString());
		// Empty pieces after the last ';' are removed only when at least one cut happened. For
		// example, A;B; gives A and B, while text with no ';' is returned as a single element.
		while (decoupe && !requetes.isEmpty()
				&& requetes.get(requetes.size() - 1).length() == 0)
			requetes.remove(requetes.size() - 1);
		return requetes.toArray(new String[requetes.size()]);
	}

}
