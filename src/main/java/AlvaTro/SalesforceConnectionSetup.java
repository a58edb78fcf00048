package AlvaTro;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class SalesforceConnectionSetup {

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

	public static final String[] retryErrorCodes = {
			"QUERY_TIMEOUT",
			"REQUEST_RUNNING_TOO_LONG",
			"SERVER_UNAVAILABLE"
	};

	public static void applyConnectionProperties(RequestContext runtimeContext, ConfigSource connectionConfiguration)
			throws ApiException {
		Request requestParameters = (Request) runtimeContext.f("connection");
		boolean useSandbox = StringUtils.c(requestParameters.a("usesandbox"),
				StringUtils.c(requestParameters.a("UseSalesforceSandbox"), false));
		boolean useToolingApi = StringUtils.c(requestParameters.a("usetoolingapi"), false);

		connectionConfiguration.a("SSLEnabledProtocols", "0xFC0");
		connectionConfiguration.a("iterator@key", runtimeContext.c("iterator@key"));
		if (StringUtils.F(connectionConfiguration.a("authscheme"))
				&& !StringUtils.F(requestParameters.a("authscheme"))) {
			connectionConfiguration.a("authscheme",
					requestParameters.a("authscheme"));
		}

		if (!StringUtils.F(requestParameters.a("user"))) {
			connectionConfiguration.a("user", requestParameters.a("user"));
		}

		if (!StringUtils.F(requestParameters.a("password"))) {
			connectionConfiguration.a("password",
					requestParameters.a("password"));
		}

		if (!StringUtils.F(requestParameters.a("securitytoken"))) {
			connectionConfiguration.a("accesstoken", requestParameters.a("securitytoken"));
		} else if (!StringUtils.F(requestParameters.a("accesstoken"))) {
			connectionConfiguration.a("accesstoken", requestParameters.a("accesstoken"));
		}

		if (!StringUtils.F(requestParameters.a("allornone"))) {
			connectionConfiguration.a("allornone", requestParameters.a("allornone"));
		}

		if (!StringUtils.F(requestParameters.a("calloptionsclient"))) {
			connectionConfiguration.a("calloptionsclient",
					requestParameters.a("calloptionsclient"));
		}

		if (StringUtils.c(requestParameters.a("replaceinvalidutf8chars"), false)) {
			connectionConfiguration.a("decoderReplacementString", "?");
		}

		String loginEndpoint;
		if (!StringUtils.F(requestParameters.a("loginurl"))) {
			loginEndpoint = requestParameters.a("loginurl");
			if (!loginEndpoint.startsWith("https://")) {
				loginEndpoint = "https://" + loginEndpoint;
			}

			try {
				UrlParser parsedLoginUrl = new UrlParser(loginEndpoint);
				// A bare host (no path) gets the SOAP endpoint path appended
				if (StringUtils.h(parsedLoginUrl.c(), "/").equals("/")) {
					if (loginEndpoint.endsWith("/")) {
						loginEndpoint = loginEndpoint.substring(0, loginEndpoint.length() - 1);
					}

					loginEndpoint = loginEndpoint + "/services/Soap/c/" + getApiVersion(runtimeContext);
				}
			} catch (Exception parseException) {
				throw new ApiException("Salesforce",
						"LoginURL " + loginEndpoint + " cannot be parsed as a URL: "
								+ StringUtils.a(parseException),
						parseException);
			}
		} else {
			String loginBaseUrl;
			if (useSandbox) {
				loginBaseUrl = "https://test.salesforce.com/services/";
			} else {
				loginBaseUrl = "https://login.salesforce.com/services/";
			}

			String apiVersion = getApiVersion(runtimeContext);
			loginEndpoint = loginBaseUrl + "Soap/c/" + apiVersion;
		}

		connectionConfiguration.a("loginurl", SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, loginEndpoint, useToolingApi));
		boolean mfaTokenExpired = SalesforceLoginHandler.hasMfaSso((ConfigContext) requestParameters)
				&& StringUtils.c(connectionConfiguration.a("MFA_TOKEN_EXPIRED"), false);

		ConnectionUtil.copyRequestSettings(connectionConfiguration, requestParameters);
		StringUtils.a(connectionConfiguration,
				faultStringPaths,
				errorCodePaths,
				faultCodePaths,
				retryErrorCodes,
				"EQUALS",
				null,
				null,
				null);
		if (StringUtils.F(connectionConfiguration.a("APIVersion"))
				&& !StringUtils.F(requestParameters.a("APIVersion"))) {
			connectionConfiguration.a("APIVersion", requestParameters.a("APIVersion"));
		}

		// Positive when a cached session is still usable; below 1 forces a new login
		int sessionValidityState = -1;
		if (!StringUtils.F(requestParameters.a("_sfsession")) && !StringUtils.F(requestParameters.a("_sfserver"))) {
			sessionValidityState = 1;
		}

		if (mfaTokenExpired) {
			sessionValidityState = -1;
		}

		if (!mfaTokenExpired && !StringUtils.F(requestParameters.a("_sessiontimeout"))) {
			Date currentTime = new Date();
			String sessionTimeoutText = requestParameters.a("_sessiontimeout");
			Date sessionExpiry = new Date();
			sessionExpiry.setTime(Long.parseLong(sessionTimeoutText));
			sessionValidityState = sessionExpiry.compareTo(currentTime);
		}

		if (!StringUtils.F(requestParameters.a("ssoproperties"))) {
			try {
				Hashtable ssoProperties = ConnectionUtil.parseProperties(requestParameters.a("ssoproperties"));
				Enumeration propertyNames = ssoProperties.keys();

				while (propertyNames.hasMoreElements()) {
					String propertyName = (String) propertyNames.nextElement();
					connectionConfiguration.a(StringUtils.b(propertyName, "\\s+", ""),
							(String) ssoProperties.get(propertyName));
				}
			} catch (Exception ignored) {
			}
		}

		if (!StringUtils.F(requestParameters.a("ssologinurl"))) {
			connectionConfiguration.a("ssologinurl", requestParameters.a("ssologinurl"));
		}

		String ssoExchangeUrl = StringUtils.h(requestParameters.a("SSOExchangeUrl"),
				requestParameters.a("ssotokenurl"));
		if (!StringUtils.F(ssoExchangeUrl)) {
			connectionConfiguration.a("SSOExchangeUrl", ssoExchangeUrl);
		}

		loginIfNeeded(sessionValidityState, requestParameters, runtimeContext, connectionConfiguration);
		if (!StringUtils.F(requestParameters.a("_sfmetadataserver"))) {
			connectionConfiguration.a("metadataserverurl", requestParameters.a("_sfmetadataserver"));
		}

		if (!StringUtils.F(requestParameters.a("_sfsession"))) {
			connectionConfiguration.a("sessionid", requestParameters.a("_sfsession"));
		}

		if (!StringUtils.F(requestParameters.a("_rawsfserver"))) {
			connectionConfiguration.a("rawserverurl", requestParameters.a("_rawsfserver"));
		}

		if (!StringUtils.F(requestParameters.a("_sfserver"))) {
			connectionConfiguration.a("serverurl",
					SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, requestParameters.a("_sfserver"), useToolingApi));
		}

		if (!StringUtils.F(requestParameters.a("_sfsandbox"))) {
			connectionConfiguration.a("sandbox", requestParameters.a("_sfsandbox"));
		}

		if (!StringUtils.F(requestParameters.a("oauthaccesstoken"))) {
			connectionConfiguration.a("sessionid", requestParameters.a("oauthaccesstoken"));
		}

		if (!StringUtils.F(requestParameters.a("WaitForBulkResults"))) {
			connectionConfiguration.a("WaitForBulkResults", requestParameters.a("WaitForBulkResults"));
		}

		if (!StringUtils.F(requestParameters.a("EmptyValueBehavior"))) {
			connectionConfiguration.a("EmptyValueBehavior", requestParameters.a("EmptyValueBehavior"));
		}

		String oauthServerUrl = requestParameters.a("oauthserverurl");
		if (StringUtils.F(oauthServerUrl) && !StringUtils.F(requestParameters.a("oauthaccesstoken"))
				&& StringUtils.j(requestParameters.a("initiateoauth"), "OFF")) {
			Settings requestSettings = requestParameters.getSettings();
			String cachedServerUrl = "ServerURL";
			if (ConnectionUtil.getSetting(requestSettings, cachedServerUrl) != null) {
				oauthServerUrl = (String) ConnectionUtil.getSetting(requestSettings, cachedServerUrl);
			} else {
				String userInfoUrl = SalesforceOAuthHandler.getUserInfoUrl(loginEndpoint, useSandbox);
				OAuthSession oauthSession = new OAuthSession(connectionConfiguration,
						ConnectionUtil.getTransport(runtimeContext));
				oauthServerUrl = SalesforceOAuthHandler.fetchEnterpriseUrl(runtimeContext, oauthSession, userInfoUrl,
						requestParameters.a("oauthaccesstoken"));
				if (!StringUtils.F(oauthServerUrl)) {
					oauthServerUrl = SalesforceOAuthHandler.stripQuotes(runtimeContext, oauthServerUrl);
					ConnectionUtil.setSetting(requestSettings, cachedServerUrl,
							SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, oauthServerUrl, useToolingApi));
				}
			}
		}

		if (!StringUtils.F(oauthServerUrl)) {
			if (!StringUtils.f(oauthServerUrl, "/services/soap", true)) {
				String urlSeparator = oauthServerUrl.endsWith("/") ? "" : "/";
				oauthServerUrl = oauthServerUrl + urlSeparator + "services/Soap/c/"
						+ getApiVersion(runtimeContext);
			}

			connectionConfiguration.a("serverurl",
					SalesforceOAuthHandler.resolveUrlTemplate(runtimeContext, oauthServerUrl, useToolingApi));
		} else if (!StringUtils.F(requestParameters.a("_persist_oauthserverurl"))) {
			connectionConfiguration.a("_persist_oauthserverurl",
					requestParameters.a("_persist_oauthserverurl"));
		}

		if (!StringUtils.F(requestParameters.a("oauthrefreshtoken"))) {
			connectionConfiguration.a("refresh_token", requestParameters.a("oauthrefreshtoken"));
		}

		if (!StringUtils.F(requestParameters.a("_persist_oauthexpiresin"))) {
			connectionConfiguration.a("_persist_oauthexpiresin",
					requestParameters.a("_persist_oauthexpiresin"));
		}

		if (StringUtils.F(connectionConfiguration.a("GrantType"))
				&& !StringUtils.F(requestParameters.a("oauthgranttype"))) {
			connectionConfiguration.a("GrantType",
					StringUtils.j(connectionConfiguration.a("authscheme"),
							"OAuthPassword") ? "PASSWORD"
									: requestParameters.a("oauthgranttype"));
		}

		if (!StringUtils.F(requestParameters.a("oauthclientid"))) {
			connectionConfiguration.a("consumer_key", requestParameters.a("oauthclientid"));
			connectionConfiguration.a("oauth_client_id", requestParameters.a("oauthclientid"));
		}

		if (!StringUtils.F(requestParameters.a("oauthclientsecret"))) {
			connectionConfiguration.a("consumer_secret",
					requestParameters.a("oauthclientsecret"));
			connectionConfiguration.a("oauth_client_secret",
					requestParameters.a("oauthclientsecret"));
		}

		if (!StringUtils.F(requestParameters.a("pkceverifier"))) {
			connectionConfiguration.a("pkceverifier", requestParameters.a("pkceverifier"));
		}

		connectionConfiguration.a("callback_url",
				StringUtils.h(connectionConfiguration.a("CallbackURL"),
						StringUtils.h(requestParameters.a("CallbackURL"), JwtSupport.defaultCallbackUrl)));
		if (!StringUtils.F(requestParameters.a("_userconnection"))) {
			connectionConfiguration.a("_userconnection", requestParameters.a("_userconnection"));
		}

		if (!StringUtils.F(requestParameters.a("ArchiveMode"))) {
			connectionConfiguration.a("ArchiveMode", requestParameters.a("ArchiveMode"));
		}

		if (!StringUtils.F(requestParameters.a("CacheOptions"))
				&& requestParameters.a("CacheOptions").toLowerCase().contains("skipdeleted")) {
			connectionConfiguration.a("ArchiveMode", "true");
		}

		if (!StringUtils.F(requestParameters.a("BulkPollingInterval"))) {
			connectionConfiguration.a("BulkPollingInterval", requestParameters.a("BulkPollingInterval"));
		}

		if (!StringUtils.F(requestParameters.a("BulkQueryTimeout"))) {
			connectionConfiguration.a("BulkQueryTimeout", requestParameters.a("BulkQueryTimeout"));
		}

		if (!StringUtils.F(requestParameters.a("BulkPageSize"))) {
			connectionConfiguration.a("BulkPageSize", requestParameters.a("BulkPageSize"));
		}

		if (!StringUtils.F(requestParameters.a("StripCustomSuffix"))) {
			connectionConfiguration.a("StripCustomSuffix", requestParameters.a("StripCustomSuffix"));
		}

		if (!StringUtils.F(requestParameters.a("UseDisplayNames"))) {
			connectionConfiguration.a("UseDisplayNames", requestParameters.a("UseDisplayNames"));
		}

		if (!StringUtils.F(requestParameters.a("UseToolingAPI"))) {
			connectionConfiguration.a("usetoolingapi", requestParameters.a("UseToolingAPI"));
		}

		if (!StringUtils.F(requestParameters.a("AggregateCompoundFields"))) {
			connectionConfiguration.a("AggregateCompoundFields", requestParameters.a("AggregateCompoundFields"));
		}

		if (!StringUtils.F(requestParameters.a("AggregateCompoundFieldsFormat"))) {
			connectionConfiguration.a("AggregateCompoundFieldsFormat", requestParameters.a("AggregateCompoundFieldsFormat"));
		}

		if (!StringUtils.F(requestParameters.a("MaxThreads"))) {
			connectionConfiguration.a("MaxThreads", requestParameters.a("MaxThreads"));
		}

		if (!StringUtils.F(requestParameters.a("BulkAPIConcurrencyMode"))) {
			connectionConfiguration.a("BulkAPIConcurrencyMode", requestParameters.a("BulkAPIConcurrencyMode"));
		}

		if (StringUtils.F(connectionConfiguration.a("OAuthAuthorizationUrl"))
				&& !StringUtils.F(requestParameters.a("OAuthAuthorizationUrl"))) {
			connectionConfiguration.a("OAuthAuthorizationUrl", requestParameters.a("OAuthAuthorizationUrl"));
		}

		if (StringUtils.F(connectionConfiguration.a("OAuthAccessTokenUrl"))
				&& !StringUtils.F(requestParameters.a("OAuthAccessTokenUrl"))) {
			connectionConfiguration.a("OAuthAccessTokenUrl", requestParameters.a("OAuthAccessTokenUrl"));
		}

		if (StringUtils.j(connectionConfiguration.a("AuthScheme"), "OAuthJWT")) {
			JwtSupport.configure(requestParameters, connectionConfiguration);
			if (!StringUtils.F(requestParameters.a("HttpTestFile"))) {
				connectionConfiguration.a("OAuthJWTExpiration", "0");
				connectionConfiguration.a("OAuthJWTIssuedAt", "0");
			}
		}

		connectionConfiguration.a("IncludeMetadataDescription", StringUtils.h(requestParameters.a("IncludeMetadataDescription"), "NONE"));
	}

	public static boolean loginIfNeeded(int sessionValidState, ConfigContext runtimeContext, RequestContext bridgeContext,
			ConfigSource connectionConfiguration) throws ApiException {
		Request requestParameters = (Request) runtimeContext;
		boolean loginPerformed = false;
		int sessionTimeoutMinutes = 10;
		if (!StringUtils.F(requestParameters.a("sessiontimeout"))
				&& StringUtils.x(requestParameters.a("sessiontimeout"))) {
			sessionTimeoutMinutes = StringUtils.z(requestParameters.a("sessiontimeout"));
		}

		if (sessionValidState < 1 && !StringUtils.F(requestParameters.a("user"))
				&& !StringUtils.F(requestParameters.a("initiateOAuth"))) {
			SessionLogin sessionLogin = new SessionLogin();
			sessionLogin.run(bridgeContext, connectionConfiguration, sessionTimeoutMinutes);
			requestParameters.a("_sfsession", sessionLogin.sessionId);
			requestParameters.a("_sfserver", sessionLogin.serverUrl);
			requestParameters.a("_rawsfserver", sessionLogin.rawServerUrl);
			requestParameters.a("_sessiontimeout", sessionLogin.sessionTimeout);
			requestParameters.a("_sfmetadataserver", sessionLogin.metadataServerUrl);
			if (!StringUtils.F(sessionLogin.sandbox)) {
				requestParameters.a("_sfsandbox", sessionLogin.sandbox);
			}

			loginPerformed = true;
		}

		return loginPerformed;
	}

	public static String getApiVersion(RequestContext runtimeContext) throws ApiException {
		return StringUtils.h(((Request) runtimeContext.f("connection")).a("apiversion"),
				"58.0");
	}
}
