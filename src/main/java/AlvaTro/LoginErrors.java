/*
 * Login error helpers that forward to ErrorFactory's format and create under their own names.
 */
package AlvaTro;

public class LoginErrors extends ErrorFactory
{
	public static String message(String template, Object... args)
	{
		return format(template, args);
	}

	public static ApiException exception(String code, String message)
	{
		return create(code, message);
	}
}
