/*
 * Posts a form with grant type assertion, the SAML 2.0 browser assertion type and the response to
 * the token URL fixed at construction, then keeps access_token as the session id and instance_url
 * as the server URL.
 */
package AlvaTro;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Exchanges an identity provider's SAML response for a Salesforce session at the token endpoint (SSOExchangeUrl).
 */
public class SsoSession
{
	private final String tokenUrl;
	String sessionId;
	String serverUrl;

	public SsoSession(String tokenUrl)
	{
		this.tokenUrl = tokenUrl;
	}

	public void login(RequestContext context, String samlResponse) throws ApiException
	{
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("grant_type", "assertion");
		form.put("assertion_type", "urn:oasis:names:tc:SAML:2.0:profiles:SSO:browser");
		form.put("assertion", samlResponse);
		JsonNode token = new OAuthSession(context.getConfig(), ConnectionUtil.getTransport(context)).post(tokenUrl, form);
		// path and asText give an empty string for a missing field, so a reply without a token
		// leaves an empty id.
		sessionId = token.path("access_token").asText();
		serverUrl = token.path("instance_url").asText();
	}
}
