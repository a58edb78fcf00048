package AlvaTro;

/**
 * A Salesforce sign-in for the connection (basic SOAP login or SSO), with the time its session is taken to last.
 */
public class SessionLogin extends SsoAuthenticator
{
	String rawServerUrl;
	String sessionTimeout;

	public void run(RequestContext context, ConfigSource config, int minutes) throws ApiException
	{
		loginByScheme(context);
		rawServerUrl = context.getInput("rawserverurl");
		sessionTimeout = String.valueOf(System.currentTimeMillis() + minutes * 60000L);
	}
}
