/*
 * A login scheme with its own code, run against a request context.
 */
package AlvaTro;

public interface AuthStrategy
{
	String getAuthCode();

	void loginByScheme(RequestContext context) throws ApiException;
}
