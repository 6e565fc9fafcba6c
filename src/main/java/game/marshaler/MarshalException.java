/*
 * Checked exception for marshaling failures, carrying a message, a wrapped cause, or both.
 */
package game.marshaler;

public class MarshalException extends Exception {

	public MarshalException(String message) {
		super(message);
	}

	public MarshalException(Throwable cause) {
		super(cause);
	}

	public MarshalException(String message, Throwable cause) {
		super(message, cause);
	}
}
