/*
 * An ApiException subtype that passes its code and message straight to its parent.
 */
package AlvaTro;

public class SessionExpiredException extends ApiException
{
	public SessionExpiredException(String code, String message)
	{
		super(code, message);
	}
}
