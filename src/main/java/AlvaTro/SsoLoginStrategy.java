package AlvaTro;

/**
 * An identity provider's sign-in: it returns the SAML response that the token endpoint exchanges for a session.
 */
public interface SsoLoginStrategy
{
	String getAssertion(RequestContext context) throws ApiException;
}
