/*
 * Checked exception for unmarshaling failures, carrying a message, a wrapped cause, or both.
 */
package game.marshaler;

public class UnmarshalException extends Exception {

	public UnmarshalException(String message) {
		super(message);
	}

	public UnmarshalException(Throwable cause) {
		super(cause);
	}

	public UnmarshalException(String message, Throwable cause) {
		super(message, cause);
	}
}
