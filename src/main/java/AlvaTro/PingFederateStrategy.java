package AlvaTro;

/**
 * An identity provider whose sign-in the project does not carry out: it refuses with a login error.
 */
public class PingFederateStrategy implements SsoLoginStrategy
{
	public PingFederateStrategy(Request request, String tokenUrl)
	{
	}

	public String getAssertion(RequestContext context) throws ApiException
	{
		throw LoginErrors.exception("LoginException", LoginErrors.message("Login failed: the {0} identity provider is not supported.", "PingFederate"));
	}
}
