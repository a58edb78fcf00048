/*
 * Logs in by the configured scheme: basic goes through the inherited login, OAuth schemes and
 * Azure AD do no exchange, and the rest get an assertion from an identity provider and trade it
 * for a session at the token URL. Every path that does not throw ends in saveSettings, which
 * publishes the session and server URLs to the context.
 */
package AlvaTro;

public class SsoAuthenticator extends SalesforceLoginHandler implements AuthStrategy {

	@Override
	public String getAuthCode() {
		return null;
	}

	@Override
	public void loginByScheme(RequestContext context) throws ApiException {
		this.context = context;
		sessionId = "";
		serverUrl = "";
		metadataServerUrl = "";
		sandbox = "";
		
		String tokenUrl = context.getString("SSOExchangeUrl");
		String authscheme = context.getString("authscheme");
		String samlUrl = context.getString("SSOLoginUrl");
		IdpType idpType = IdpTypeResolver.resolve((ConnectionHandle) context.get("connection"));
		// With auto, a missing exchange URL falls back to basic; otherwise IDPName becomes the
		// scheme, and an empty name or a login URL containing onelogin forces OneLogin.
		if ( StringUtils.equalsIgnoreCase("auto", authscheme) ) {
			if ( StringUtils.isEmpty(tokenUrl) ) {
				authscheme = "basic";
			} else {
				// The IDP name takes the place of the scheme from here on.
				authscheme = context.getString("IDPName");
				if ( StringUtils.isEmpty(authscheme) ) {
					idpType = IdpType.ONE_LOGIN;
				} else {
					if (!StringUtils.isEmpty(samlUrl) && samlUrl.toLowerCase().contains("onelogin")) {
						idpType = IdpType.ONE_LOGIN;
					}
				}
 			}
		}
		// After auto resolution an IDP name such as okta matches none of these names and reaches
		// the SSO branch.
		if ( StringUtils.equalsIgnoreCase(authscheme, "basic") ) {
			login(context);
		} else if ( StringUtils.equalsIgnoreCase(authscheme, "oauth")
				|| StringUtils.equalsIgnoreCase(authscheme, "OAuthPassword")
				|| StringUtils.equalsIgnoreCase(authscheme, "oauthjwt")
				|| idpType == IdpType.AZURE_AD) {
			// OAuth schemes and Azure AD need no SSO exchange here.
		} else {
			String user = context.getString("user");
			String password = context.getString("password");

			String error = null;
			if ( StringUtils.isEmpty(user) || StringUtils.isEmpty(password) ) {
				error = LoginErrors.message("Login failed: You must provide a user and password to login.");
			} else {
				if ( StringUtils.isEmpty(tokenUrl) ) {
					error = LoginErrors.message("Login failed: You must provide the OAuth Token Endpoint for SSO authentication.");
				} else {
					// OneLogin is the only provider allowed without an SSO login URL, and this
					// check throws directly instead of setting error.
					if ( StringUtils.isEmpty(samlUrl) && idpType!= IdpType.ONE_LOGIN) {
						throw LoginErrors.exception("LoginException", "Login failed: You must provide a SSOLoginURL to login.");
					}
					Request request = (Request) context.get("connection");
					SsoLoginStrategy ssoLoginStrategy = null;
					if (idpType == IdpType.ONE_LOGIN) {
						ssoLoginStrategy = new OneLoginStrategy(request);
					} else if (idpType == IdpType.PING_FEDERATE) {
						ssoLoginStrategy = new PingFederateStrategy(request, tokenUrl);
					} else if (idpType == IdpType.OKTA) {
						ssoLoginStrategy = new OktaSamlLogin(user, password, context.getString("domain"), context.getString("apiToken"));
					} else if (idpType == IdpType.ADFS) {
						ssoLoginStrategy = new AdfsStrategy(request, context.getString("relyingParty"));
					}
					// A null strategy means the resolved provider type matched none of the four
					// handled ones; any failure fetching or exchanging the assertion becomes an
					// error message.
					if (ssoLoginStrategy != null) {
						try {
							SsoSession session = new SsoSession(tokenUrl);
							session.login(context, ssoLoginStrategy.getAssertion(context));
							sessionId = session.sessionId;
							serverUrl = session.serverUrl;
						} catch (Exception ex) {
							error = LoginErrors.message("SSO Login failed: '{0}'.", StringUtils.describe(ex));
						}
					} else {
						error = LoginErrors.message("You must provide a correct IDPName as following options: " +
								"onelogin(default), pingfederate, okta, adfs.");
					}
				}
			}
			if ( error != null ) {
				throw LoginErrors.exception("LoginException", error);
			}
		}
		// The fields were reset to empty strings at the start, so the OAuth and Azure AD paths
		// save empty session values here.
		saveSettings(context);
	}


	void saveSettings(RequestContext context) throws ApiException {
		context.put("sessionid", sessionId);
		context.put("rawserverurl", serverUrl);
		// The raw URL is stored first, then rewritten into an endpoint URL that also feeds the
		// metadata URL lookup.
		serverUrl = SalesforceOAuthHandler.getEndpointUrl(context, serverUrl);
		context.put("serverurl", serverUrl);
		metadataServerUrl = getServerUrlForNamespace(context, serverUrl);
		context.put("metadataserverurl", metadataServerUrl);
		context.put("sandbox", sandbox);
		finishLogin();
	}


}
