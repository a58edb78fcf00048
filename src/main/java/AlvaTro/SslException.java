/*
 * Setting error carrying an int code; the message-only constructor uses code 0.
 */
package AlvaTro;

public class SslException extends SettingException {

	public SslException(String message) {
		this(0, message);
	}

	public SslException(int code, String message) {
		super(code, message);
	}
}
