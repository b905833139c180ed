package net.mivilor.dialog;

/**
 * Statut de la progress dialog
 */
public enum MyStatus {
	/**
	 * The progress dialog is COMPUTING while work runs, then FINISHED.
	 */
	COMPUTING, FINISHED;
}
