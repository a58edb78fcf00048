/*
 * A checked exception that carries a string code, such as "500", beside its message and optional
 * cause.
 */
package AlvaTro;

public class ApiException extends Exception {

	private final String code;

	public ApiException(String code, String message) {
		super(message);
		this.code = code;
	}

	public ApiException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
