/*
 * Unchecked wrapper that keeps a SettingException as its cause and reuses its message.
 */
package AlvaTro;

public class SettingRuntimeException extends RuntimeException {

	public SettingRuntimeException(SettingException cause) {
		super(cause.getMessage(), cause);
	}
}
