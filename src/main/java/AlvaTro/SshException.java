/*
 * SettingException for SSH errors; both constructors pass everything to the base.
 */
package AlvaTro;

class SshException extends SettingException {

	SshException(int code, String message) {
		super(code, message);
	}
	
	SshException(Throwable cause, int code, String message) {
		super(cause, code, message);
	}

}
