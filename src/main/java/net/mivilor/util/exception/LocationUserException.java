/*
 * Checked exception carrying an optional message, with no extra fields or behaviour.
 */
package net.mivilor.util.exception;

public class LocationUserException extends Exception {

	public LocationUserException() {
		super();
	}
	
	public LocationUserException(String message) {
		super(message);
	}

}
