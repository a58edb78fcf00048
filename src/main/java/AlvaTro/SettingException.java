/*
 * Checked exception built from a message, optionally wrapping a cause.
 */
package AlvaTro;

public class SettingException extends Exception {

	public SettingException(int code, String message) {
		super(message);
	}

	public SettingException(Throwable cause, int code, String message) {
		super(message, cause);
	}
}
