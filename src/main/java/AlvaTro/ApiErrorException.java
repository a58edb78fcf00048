/*
 * An ApiException that always carries the code "500" with its message.
 */
package AlvaTro;

public class ApiErrorException extends ApiException
{
	public ApiErrorException(String message)
	{
		super("500", message);
	}
}
