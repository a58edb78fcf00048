package AlvaTro;

import java.net.URI;

/**
 * Salesforce URL helpers of the sign-in: the API version and tooling path in server URLs, the OAuth endpoints of the
 * login host, and the enterprise SOAP URL of a token's user.
 */
public class SalesforceOAuthHandler
{
	/**
	 * The URL with {version} set to the API version, its /c/ path turned into /T/ for the tooling API.
	 */
	public static String resolveUrlTemplate(RequestContext context, String url, boolean tooling) throws ApiException
	{
		String resolved = url.replace("{version}", SalesforceConnectionSetup.getApiVersion(context));
		return tooling ? resolved.replace("/c/", "/T/") : resolved;
	}

	public static String getUserInfoUrl(String loginUrl, boolean sandbox)
	{
		return getHost(loginUrl) + "/services/oauth2/userinfo";
	}

	public static String getTokenUrl(String loginUrl)
	{
		return getHost(loginUrl) + "/services/oauth2/token";
	}

	static String getHost(String url)
	{
		URI uri = URI.create(url);
		return uri.getScheme() + "://" + uri.getRawAuthority();
	}

	/**
	 * The enterprise SOAP URL of the token's user; none when the userinfo endpoint refuses the token (the API then
	 * reports it).
	 */
	public static String fetchEnterpriseUrl(RequestContext context, OAuthSession session, String url, String accessToken)
	{
		try
		{
			return session.get(url, accessToken).path("urls").path("enterprise").asText(null);
		}
		catch (ApiException e)
		{
			return null;
		}
	}

	public static String stripQuotes(RequestContext context, String value)
	{
		return value.length() > 1 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
	}

	/**
	 * The SOAP endpoint of a server URL: the URL itself when it has a /services/Soap path, else its host's enterprise
	 * endpoint; nothing for no URL.
	 */
	public static String getEndpointUrl(RequestContext context, String serverUrl) throws ApiException
	{
		if (StringUtils.isNullOrEmpty(serverUrl) || StringUtils.contains(serverUrl, "/services/soap", true)) return serverUrl;
		Request connection = (Request)context.getObject("connection");
		return resolveUrlTemplate(context, getHost(serverUrl) + "/services/Soap/c/{version}", connection.getBoolean("usetoolingapi", false));
	}
}
