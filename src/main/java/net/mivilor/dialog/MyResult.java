package net.mivilor.dialog;

/**
 * Statut de l'action
 */
public enum MyResult {
	/**
	 * Only two outcomes exist, so callers handle either ERROR or OK.
	 */
	ERROR, OK;
}
