package AlvaTro;

/**
 * The SAML response kept in the connection's cache by an earlier sign-in, if any.
 */
public class SamlResponseFetcher
{
	private final PagingAwareProperties connection;

	public SamlResponseFetcher(PagingAwareProperties connection)
	{
		this.connection = connection;
	}

	public String fetch(RequestContext context)
	{
		return (String)connection.getCache().get("OKTA_SAML_RESPONSE");
	}
}
