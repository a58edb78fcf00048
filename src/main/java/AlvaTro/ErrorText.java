/*
 * Turns an exception into text: its message, or its toString when the message is null.
 */
package AlvaTro;

public final class ErrorText {

	private ErrorText() {
	}

	public static String describe(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}
}
