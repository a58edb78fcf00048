/*
 * Turns the properties of a connection request into settings on a ConfigSource for a Salesforce
 * connection. applyConnectionProperties is the entry point: it builds the SOAP login URL (using
 * getApiVersion for the path), copies credential, SSO, OAuth and bulk options, and registers the
 * error-path tables below. It also works out from cached session values whether a fresh login is
 * needed. loginIfNeeded runs partway through and writes any new session values back into the
 * request. The copy steps after it read those values, so that order must be kept.
 */
package AlvaTro;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class SalesforceConnectionSetup {

	/**
	 * XPath-like locations of the fault message, ordered SOAP envelope, JSON array, then error
	 * object, the same order as errorCodePaths; all four arrays are handed together to
	 * setErrorPaths.
	 */
	public static final String[] faultStringPaths = {
			"/Envelope/Body/Fault/faultstring",
			"/json/[1]/message",
			"/error/exceptionMessage"
	};

	public static final String[] errorCodePaths = {
			"/Envelope/Body/Fault/faultcode",
			"/json/[1]/errorCode",
			"/error/exceptionCode"
	};

	public static final String[] faultCodePaths = {
			"/Envelope/Body/Fault/faultcode",
			"/Envelope/Body/Fault/faultcode",
			"/Envelope/Body/Fault/faultcode"
	};

	/**
	 * Error codes passed to setErrorPaths along with the match mode "EQUALS".
	 */
	public static final String[] retryErrorCodes = {
			"QUERY_TIMEOUT",
			"REQUEST_RUNNING_TOO_LONG",
			"SERVER_UNAVAILABLE"
	};

	/**
	 * Reads the Request stored under "connection" in the runtime context and writes settings into
	 * connectionConfiguration. Most options are copied only when the request value is non-empty,
	 * so an absent option leaves any existing configuration value untouched. Throws ApiException
	 * when a supplied login URL cannot be parsed, or when the login or other calls fail.
	 */
	public static void applyConnectionProperties(RequestContext runtimeContext, ConfigSource connectionConfiguration)
			throws ApiException {
		Request requestParameters = (Request) runtimeContext.getObject("connection");
		// "usesandbox" wins when present; "UseSalesforceSandbox" is only the fallback default, and
		// false applies when neither is set.
		boolean useSandbox = StringUtils.toBoolean(requestParameters.get("usesandbox"),
				StringUtils.toBoolean(requestParameters.get("UseSalesforceSandbox"), false));
		boolean useToolingApi = StringUtils.toBoolean(requestParameters.get("usetoolingapi"), false);

		connectionConfiguration.set("SSLEnabledProtocols", "0xFC0");
		connectionConfiguration.set("iterator@key", runtimeContext.getInput("iterator@key"));
		// Fills authscheme only when the configuration has none, so an authscheme already in the
		// configuration always wins over the request.
		if (StringUtils.isNullOrEmpty(connectionConfiguration.get("authscheme"))
				&& !StringUtils.isNullOrEmpty(requestParameters.get("authscheme"))) {
			connectionConfiguration.set("authscheme",
					requestParameters.get("authscheme"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("user"))) {
			connectionConfiguration.set("user", requestParameters.get("user"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("password"))) {
			connectionConfiguration.set("password",
					requestParameters.get("password"));
		}

		// A security token takes precedence over accesstoken; either one lands under the
		// configuration key "accesstoken".
		if (!StringUtils.isNullOrEmpty(requestParameters.get("securitytoken"))) {
			connectionConfiguration.set("accesstoken", requestParameters.get("securitytoken"));
		} else if (!StringUtils.isNullOrEmpty(requestParameters.get("accesstoken"))) {
			connectionConfiguration.set("accesstoken", requestParameters.get("accesstoken"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("allornone"))) {
			connectionConfiguration.set("allornone", requestParameters.get("allornone"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("calloptionsclient"))) {
			connectionConfiguration.set("calloptionsclient",
					requestParameters.get("calloptionsclient"));
		}

		// Only a true value sets the replacement string; false or absent leaves
		// decoderReplacementString unset.
		if (StringUtils.toBoolean(requestParameters.get("replaceinvalidutf8chars"), false)) {
			connectionConfiguration.set("decoderReplacementString", "?");
		}

		String loginEndpoint;
		if (!StringUtils.isNullOrEmpty(requestParameters.get("loginurl"))) {
			loginEndpoint = requestParameters.get("loginurl");
			if (!loginEndpoint.startsWith("https://")) {
				loginEndpoint = "https://" + loginEndpoint;
			}

			try {
				UrlParser parsedLoginUrl = new UrlParser(loginEndpoint);
				// A bare host (no path) gets the SOAP endpoint path appended
				if (StringUtils.ifEmpty(parsedLoginUrl.getPath(), "/").equals("/")) {
					if (loginEndpoint.endsWith("/")) {
						loginEndpoint = loginEndpoint.substring(0, loginEndpoint.length() - 1);
					}

					loginEndpoint = loginEndpoint + "/services/Soap/c/" + getApiVersion(runtimeContext);
				}
			} catch (Exception parseException) {
				// Any parse failure is rethrown with the attempted URL in the message, so the
				// caller sees the value after the scheme prefix was added.
				throw new ApiException("Salesforce",
						"LoginURL " + loginEndpoint + " cannot be parsed as a URL: "
								+ StringUtils.getMessage(parseException),
						parseException);
			}
		} else {
			String loginBaseUrl;
			if (useSandbox) {
				loginBaseUrl = "https://test.salesforce.com/services/";
			} else {
				loginBaseUrl = "https://login.salesforce.com/services/";
			}

			loginEndpoint = loginBaseUrl + "Soap/c/" + getApiVersion(runtimeContext);
		}

		// The stored login URL goes through resolveUrlTemplate with the tooling flag. The
		// unresolved loginEndpoint is still used later to derive the user-info URL.
		connectionConfiguration.set("loginurl", SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, loginEndpoint, useToolingApi));
		// True only if the request uses MFA SSO and the configuration already holds
		// MFA_TOKEN_EXPIRED as true; this is read before any of this method's session settings are
		// written.
		boolean mfaTokenExpired = SalesforceLoginHandler.hasMfaSso(requestParameters)
				&& StringUtils.toBoolean(connectionConfiguration.get("MFA_TOKEN_EXPIRED"), false);

		ConnectionUtil.copyRequestSettings(connectionConfiguration, requestParameters);
		StringUtils.setErrorPaths(connectionConfiguration,
				faultStringPaths,
				errorCodePaths,
				faultCodePaths,
				retryErrorCodes,
				"EQUALS",
				null,
				null,
				null);
		// Like authscheme, APIVersion only fills an empty configuration slot.
		if (StringUtils.isNullOrEmpty(connectionConfiguration.get("APIVersion"))
				&& !StringUtils.isNullOrEmpty(requestParameters.get("APIVersion"))) {
			connectionConfiguration.set("APIVersion", requestParameters.get("APIVersion"));
		}

		// Positive when a cached session is still usable; below 1 forces a new login
		int sessionValidityState = -1;
		// Both a cached session id and a server URL are needed for the session to count as usable.
		if (!StringUtils.isNullOrEmpty(requestParameters.get("_sfsession")) && !StringUtils.isNullOrEmpty(requestParameters.get("_sfserver"))) {
			sessionValidityState = 1;
		}

		// An expired MFA token overrides a cached session, forcing a new login.
		if (mfaTokenExpired) {
			sessionValidityState = -1;
		}

		// When a timeout is present, it replaces the earlier state. compareTo gives 1 for an
		// expiry in the future, -1 for one in the past, and 0 for an exact match; loginIfNeeded
		// treats anything below 1, including 0, as expired. The timeout is epoch milliseconds, and
		// a non-numeric value throws NumberFormatException out of this method.
		if (!mfaTokenExpired && !StringUtils.isNullOrEmpty(requestParameters.get("_sessiontimeout"))) {
			Date currentTime = new Date();
			String sessionTimeoutText = requestParameters.get("_sessiontimeout");
			Date sessionExpiry = new Date();
			sessionExpiry.setTime(Long.parseLong(sessionTimeoutText));
			sessionValidityState = sessionExpiry.compareTo(currentTime);
		}

		// Each SSO property is copied with all whitespace removed from its name, e.g. "Login Url"
		// becomes "LoginUrl". Any exception is swallowed, leaving properties already copied in
		// place.
		if (!StringUtils.isNullOrEmpty(requestParameters.get("ssoproperties"))) {
			try {
				Hashtable ssoProperties = ConnectionUtil.parseProperties(requestParameters.get("ssoproperties"));
				Enumeration propertyNames = ssoProperties.keys();

				while (propertyNames.hasMoreElements()) {
					String propertyName = (String) propertyNames.nextElement();
					connectionConfiguration.set(StringUtils.replaceAll(propertyName, "\\s+", ""),
							(String) ssoProperties.get(propertyName));
				}
			} catch (Exception ignored) {
			}
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("ssologinurl"))) {
			connectionConfiguration.set("ssologinurl", requestParameters.get("ssologinurl"));
		}

		// SSOExchangeUrl is preferred, with ssotokenurl as the fallback.
		String ssoExchangeUrl = StringUtils.ifEmpty(requestParameters.get("SSOExchangeUrl"),
				requestParameters.get("ssotokenurl"));
		if (!StringUtils.isNullOrEmpty(ssoExchangeUrl)) {
			connectionConfiguration.set("SSOExchangeUrl", ssoExchangeUrl);
		}

		// Runs after the login URL and SSO settings are in the configuration, which the login
		// uses, and before the session values below are copied, so a fresh login's results reach
		// the configuration.
		loginIfNeeded(sessionValidityState, requestParameters, runtimeContext, connectionConfiguration);
		if (!StringUtils.isNullOrEmpty(requestParameters.get("_sfmetadataserver"))) {
			connectionConfiguration.set("metadataserverurl", requestParameters.get("_sfmetadataserver"));
		}

		// Set before the OAuth access token, which overwrites sessionid when both are present.
		if (!StringUtils.isNullOrEmpty(requestParameters.get("_sfsession"))) {
			connectionConfiguration.set("sessionid", requestParameters.get("_sfsession"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("_rawsfserver"))) {
			connectionConfiguration.set("rawserverurl", requestParameters.get("_rawsfserver"));
		}

		// May be replaced below when an OAuth server URL is known.
		if (!StringUtils.isNullOrEmpty(requestParameters.get("_sfserver"))) {
			connectionConfiguration.set("serverurl",
					SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, requestParameters.get("_sfserver"), useToolingApi));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("_sfsandbox"))) {
			connectionConfiguration.set("sandbox", requestParameters.get("_sfsandbox"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("oauthaccesstoken"))) {
			connectionConfiguration.set("sessionid", requestParameters.get("oauthaccesstoken"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("WaitForBulkResults"))) {
			connectionConfiguration.set("WaitForBulkResults", requestParameters.get("WaitForBulkResults"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("EmptyValueBehavior"))) {
			connectionConfiguration.set("EmptyValueBehavior", requestParameters.get("EmptyValueBehavior"));
		}

		String oauthServerUrl = requestParameters.get("oauthserverurl");
		// The server URL is looked up only when none was given, an access token exists and
		// initiateoauth is OFF. A cached ServerURL setting is used first. Otherwise the URL is
		// fetched from the user-info endpoint, then unquoted, resolved and cached into the
		// settings for later calls.
		if (StringUtils.isNullOrEmpty(oauthServerUrl) && !StringUtils.isNullOrEmpty(requestParameters.get("oauthaccesstoken"))
				&& StringUtils.equalsIgnoreCase(requestParameters.get("initiateoauth"), "OFF")) {
			Settings requestSettings = requestParameters.getSettings();
			String serverUrlSetting = "ServerURL";
			if (ConnectionUtil.getSetting(requestSettings, serverUrlSetting) != null) {
				oauthServerUrl = (String) ConnectionUtil.getSetting(requestSettings, serverUrlSetting);
			} else {
				String userInfoUrl = SalesforceOAuthHandler.getUserInfoUrl(loginEndpoint, useSandbox);
				OAuthSession oauthSession = new OAuthSession(connectionConfiguration,
						ConnectionUtil.getTransport(runtimeContext));
				oauthServerUrl = SalesforceOAuthHandler.fetchEnterpriseUrl(runtimeContext, oauthSession, userInfoUrl,
						requestParameters.get("oauthaccesstoken"));
				if (!StringUtils.isNullOrEmpty(oauthServerUrl)) {
					oauthServerUrl = SalesforceOAuthHandler.stripQuotes(runtimeContext, oauthServerUrl);
					ConnectionUtil.setSetting(requestSettings, serverUrlSetting,
							SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, oauthServerUrl, useToolingApi));
				}
			}
		}

		if (!StringUtils.isNullOrEmpty(oauthServerUrl)) {
			if (!StringUtils.contains(oauthServerUrl, "/services/soap", true)) {
				String urlSeparator = oauthServerUrl.endsWith("/") ? "" : "/";
				oauthServerUrl = oauthServerUrl + urlSeparator + "services/Soap/c/"
						+ getApiVersion(runtimeContext);
			}

			connectionConfiguration.set("serverurl",
					SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, oauthServerUrl, useToolingApi));
		} else if (!StringUtils.isNullOrEmpty(requestParameters.get("_persist_oauthserverurl"))) {
			connectionConfiguration.set("_persist_oauthserverurl",
					requestParameters.get("_persist_oauthserverurl"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("oauthrefreshtoken"))) {
			connectionConfiguration.set("refresh_token", requestParameters.get("oauthrefreshtoken"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("_persist_oauthexpiresin"))) {
			connectionConfiguration.set("_persist_oauthexpiresin",
					requestParameters.get("_persist_oauthexpiresin"));
		}

		// GrantType is set only when the configuration has none and the request names one. The
		// OAuthPassword scheme then forces "PASSWORD" whatever the requested value is.
		if (StringUtils.isNullOrEmpty(connectionConfiguration.get("GrantType"))
				&& !StringUtils.isNullOrEmpty(requestParameters.get("oauthgranttype"))) {
			connectionConfiguration.set("GrantType",
					StringUtils.equalsIgnoreCase(connectionConfiguration.get("authscheme"),
							"OAuthPassword") ? "PASSWORD"
									: requestParameters.get("oauthgranttype"));
		}

		// The client id and secret are each stored under two keys, so readers of either name find
		// them.
		if (!StringUtils.isNullOrEmpty(requestParameters.get("oauthclientid"))) {
			connectionConfiguration.set("consumer_key", requestParameters.get("oauthclientid"));
			connectionConfiguration.set("oauth_client_id", requestParameters.get("oauthclientid"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("oauthclientsecret"))) {
			connectionConfiguration.set("consumer_secret",
					requestParameters.get("oauthclientsecret"));
			connectionConfiguration.set("oauth_client_secret",
					requestParameters.get("oauthclientsecret"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("pkceverifier"))) {
			connectionConfiguration.set("pkceverifier", requestParameters.get("pkceverifier"));
		}

		// Always set, taking the first non-empty value: configuration CallbackURL, then request
		// CallbackURL, then the JWT default.
		connectionConfiguration.set("callback_url",
				StringUtils.ifEmpty(connectionConfiguration.get("CallbackURL"),
						StringUtils.ifEmpty(requestParameters.get("CallbackURL"), JwtSupport.defaultCallbackUrl)));
		if (!StringUtils.isNullOrEmpty(requestParameters.get("_userconnection"))) {
			connectionConfiguration.set("_userconnection", requestParameters.get("_userconnection"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("ArchiveMode"))) {
			connectionConfiguration.set("ArchiveMode", requestParameters.get("ArchiveMode"));
		}

		// CacheOptions containing "skipdeleted" in any case, e.g. "SkipDeleted,Other", forces
		// ArchiveMode to true, overriding the copy just above.
		if (!StringUtils.isNullOrEmpty(requestParameters.get("CacheOptions"))
				&& requestParameters.get("CacheOptions").toLowerCase().contains("skipdeleted")) {
			connectionConfiguration.set("ArchiveMode", "true");
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("BulkPollingInterval"))) {
			connectionConfiguration.set("BulkPollingInterval", requestParameters.get("BulkPollingInterval"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("BulkQueryTimeout"))) {
			connectionConfiguration.set("BulkQueryTimeout", requestParameters.get("BulkQueryTimeout"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("BulkPageSize"))) {
			connectionConfiguration.set("BulkPageSize", requestParameters.get("BulkPageSize"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("StripCustomSuffix"))) {
			connectionConfiguration.set("StripCustomSuffix", requestParameters.get("StripCustomSuffix"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("UseDisplayNames"))) {
			connectionConfiguration.set("UseDisplayNames", requestParameters.get("UseDisplayNames"));
		}

		// Copied under the lowercase key; the useToolingApi flag used in this method was read
		// earlier from the request's "usetoolingapi".
		if (!StringUtils.isNullOrEmpty(requestParameters.get("UseToolingAPI"))) {
			connectionConfiguration.set("usetoolingapi", requestParameters.get("UseToolingAPI"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("AggregateCompoundFields"))) {
			connectionConfiguration.set("AggregateCompoundFields", requestParameters.get("AggregateCompoundFields"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("AggregateCompoundFieldsFormat"))) {
			connectionConfiguration.set("AggregateCompoundFieldsFormat", requestParameters.get("AggregateCompoundFieldsFormat"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("MaxThreads"))) {
			connectionConfiguration.set("MaxThreads", requestParameters.get("MaxThreads"));
		}

		if (!StringUtils.isNullOrEmpty(requestParameters.get("BulkAPIConcurrencyMode"))) {
			connectionConfiguration.set("BulkAPIConcurrencyMode", requestParameters.get("BulkAPIConcurrencyMode"));
		}

		// The OAuth endpoint URLs only fill gaps and never replace values already configured.
		if (StringUtils.isNullOrEmpty(connectionConfiguration.get("OAuthAuthorizationUrl"))
				&& !StringUtils.isNullOrEmpty(requestParameters.get("OAuthAuthorizationUrl"))) {
			connectionConfiguration.set("OAuthAuthorizationUrl", requestParameters.get("OAuthAuthorizationUrl"));
		}

		if (StringUtils.isNullOrEmpty(connectionConfiguration.get("OAuthAccessTokenUrl"))
				&& !StringUtils.isNullOrEmpty(requestParameters.get("OAuthAccessTokenUrl"))) {
			connectionConfiguration.set("OAuthAccessTokenUrl", requestParameters.get("OAuthAccessTokenUrl"));
		}

		// JWT settings are applied only for the OAuthJWT scheme. When an HttpTestFile is given,
		// the expiration and issued-at claims are pinned to "0".
		if (StringUtils.equalsIgnoreCase(connectionConfiguration.get("AuthScheme"), "OAuthJWT")) {
			JwtSupport.configure(requestParameters, connectionConfiguration);
			if (!StringUtils.isNullOrEmpty(requestParameters.get("HttpTestFile"))) {
				connectionConfiguration.set("OAuthJWTExpiration", "0");
				connectionConfiguration.set("OAuthJWTIssuedAt", "0");
			}
		}

		// Always written, defaulting to "NONE" when the request has no value.
		connectionConfiguration.set("IncludeMetadataDescription", StringUtils.ifEmpty(requestParameters.get("IncludeMetadataDescription"), "NONE"));
	}

	/**
	 * Logs in only when the state is below 1 and both user and initiateOAuth are non-empty;
	 * returns true when it did. runtimeContext is cast to Request, so the caller must pass the
	 * connection request. The session timeout defaults to 10 minutes, and a non-integer
	 * sessiontimeout such as "abc" is ignored.
	 */
	public static boolean loginIfNeeded(int sessionValidState, ConfigContext runtimeContext, RequestContext bridgeContext,
			ConfigSource connectionConfiguration) throws ApiException {
		Request requestParameters = (Request) runtimeContext;
		boolean loginPerformed = false;
		int sessionTimeoutMinutes = 10;
		if (!StringUtils.isNullOrEmpty(requestParameters.get("sessiontimeout"))
				&& StringUtils.isInteger(requestParameters.get("sessiontimeout"))) {
			sessionTimeoutMinutes = StringUtils.toInt(requestParameters.get("sessiontimeout"));
		}

		if (sessionValidState < 1 && !StringUtils.isNullOrEmpty(requestParameters.get("user"))
				&& !StringUtils.isNullOrEmpty(requestParameters.get("initiateOAuth"))) {
			SessionLogin sessionLogin = new SessionLogin();
			sessionLogin.run(bridgeContext, connectionConfiguration, sessionTimeoutMinutes);
			// The results are written back into the request rather than the configuration;
			// applyConnectionProperties copies them over afterward. _sfsandbox is written only
			// when the login reports a non-empty value.
			requestParameters.set("_sfsession", sessionLogin.sessionId);
			requestParameters.set("_sfserver", sessionLogin.serverUrl);
			requestParameters.set("_rawsfserver", sessionLogin.rawServerUrl);
			requestParameters.set("_sessiontimeout", sessionLogin.sessionTimeout);
			requestParameters.set("_sfmetadataserver", sessionLogin.metadataServerUrl);
			if (!StringUtils.isNullOrEmpty(sessionLogin.sandbox)) {
				requestParameters.set("_sfsandbox", sessionLogin.sandbox);
			}

			loginPerformed = true;
		}

		return loginPerformed;
	}

	/**
	 * Uses the connection request's apiversion, or "58.0" when it is empty; this feeds every SOAP
	 * path built here.
	 */
	public static String getApiVersion(RequestContext runtimeContext) throws ApiException {
		return StringUtils.ifEmpty(((Request) runtimeContext.getObject("connection")).get("apiversion"),
				"58.0");
	}
}
