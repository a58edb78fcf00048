/*
 * An ApiException built from a code and a message, both passed unchanged to ApiException.
 */
package AlvaTro;

public class ReconnectException extends ApiException
{
	public ReconnectException(String code, String message)
	{
		super(code, message);
	}
}
