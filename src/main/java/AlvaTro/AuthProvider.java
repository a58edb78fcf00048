/*
 * An SSO login strategy whose assertion is, by default, just the result of authenticate.
 */
package AlvaTro;

public interface AuthProvider extends SsoLoginStrategy
{
	String authenticate(RequestContext context) throws ApiException;

	default String getAssertion(RequestContext context) throws ApiException
	{
		return authenticate(context);
	}
}
