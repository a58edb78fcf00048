/*
 * Carries a code and message to SettingRuntimeException as a SettingException.
 */
package AlvaTro;

public class HttpComponentException extends SettingRuntimeException {

	public HttpComponentException(int code, String message) {
		super(new SettingException(code, message));
	}
}
