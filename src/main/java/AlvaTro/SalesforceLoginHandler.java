/*
 * Performs a SOAP login with a user and password, stores the session id and server URLs from the
 * reply, and offers static helpers that build namespaces, call-option headers, readers, writers
 * and mapper settings from the current connection. login keeps one SoapCallService across calls,
 * maps fields of the login reply into a row and throws a login error on failure. As a row handler
 * it drops rows that report failure when error checking is on, and collects their codes and
 * messages instead.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;

public class SalesforceLoginHandler extends ServiceOperation implements RowHandler {
	public static String ERROR_OUTPUT_SPEC = "<output name=ssl:issuer          desc='The issuer of the SSL certificate.' />" + "<output name=ssl:subject         desc='The subject of the SSL certificate.' />" + "<output name=ssl:effectivedate    desc='A date before which the certificate is not valid.'/>" + "<output name=ssl:expirationdate   desc='A date after which the certificate is not valid.'/>" + "<output name=ssl:issuer           desc='The issuer of the SSL certificate.' />" + "<output name=ssl:publickey        desc='The public key of the certificate.'/>" + "<output name=ssl:serialnum        desc='The serial number of the certificate encoded as a String.'/>" + "<output name=ssl:status#          desc='Shows the progress of the secure connection. Only returned if &apos;showsslstatus&apos; is TRUE.'/>" + "<output name=ssl:subject          desc='The subject of the SSL certificate.' />";

	SoapCallService soapConnection = null;

	String loginState = "";
	String sessionId = "";	
	String serverUrl = "";
	String metadataServerUrl = "";
	String sandbox = "";	

	StringBuilder errorMessages = new StringBuilder();
	boolean checkErrors = false;
	boolean hasErrors = false;

	private boolean loginAttempted = false;

	public SalesforceLoginHandler() {
		super();
		// The spec is static, so constructing any instance empties it for the whole class.
		SalesforceLoginHandler.ERROR_OUTPUT_SPEC = "";
		setOutputEnabled(false);
	}

	void login(RequestContext requestContext) throws ApiException {
		String errorStr = null;
	
		// The SOAP connection is created on the first login and reused afterwards; it is reset
		// after each call that reaches the service.
		if (soapConnection == null) { soapConnection = new SoapCallService(requestContext); }

		String user = requestContext.getInput("user");
		String rawPassword = requestContext.getInput("password");
		String accessToken = requestContext.getInput("accesstoken");
		// The access token is appended to the password only when both are present; for example,
		// password abc and token XYZ send abcXYZ.
		if (!StringUtils.isNullOrEmpty(accessToken) && !StringUtils.isNullOrEmpty(rawPassword)) {
			rawPassword += accessToken;
		}
		String anAuthScheme = requestContext.getInput("authscheme");
		// Any scheme other than empty, auto or basic fails before the service is contacted.
		if (!StringUtils.isNullOrEmpty(anAuthScheme) && !StringUtils.equalsIgnoreCase("auto", anAuthScheme) && !StringUtils.equalsIgnoreCase("basic", anAuthScheme)) {
			errorStr = StringUtils.format("Login failed: {0} authentication failed.", anAuthScheme);
		} else if (StringUtils.isNullOrEmpty(user) || StringUtils.isNullOrEmpty(rawPassword)) {
			errorStr = "Login failed: You must provide a user and password to login.";
		} else {
			String password = rawPassword;
			soapConnection.addParameter("username", user);
			soapConnection.addParameter("password", password);

			soapConnection.setIncludeHeader(true);
			soapConnection.setMethod("login");
			soapConnection.setNamespace(getNamespaceForOptions(requestContext));

			soapConnection.setUrl(requestContext.getInput("loginurl"));

			applyCallOptions(requestContext, soapConnection, requestContext.getInput("calloptionsclient"));

			// The raw reply is kept only for this call so it can be parsed below.
			soapConnection.setKeepResponse(true);
			soapConnection.call();

			String sResponse = soapConnection.getResponse();
			soapConnection.setKeepResponse(false);
			XmlResponseParser responseHelper = new XmlResponseParser(requestContext);
			responseHelper.setContentType("text/xml; charset=utf-8");
			// Each path into the login result or the SOAP fault becomes one named column in the
			// parsed row.
			Hashtable<String, String> mappings = new Hashtable<String, String>();
			mappings.put("/soapenv:Envelope/soapenv:Body/loginResponse/result/sessionId", "sessionid");
			mappings.put("/soapenv:Envelope/soapenv:Body/loginResponse/result/serverUrl", "serverUrl");
			mappings.put("/soapenv:Envelope/soapenv:Body/loginResponse/result/metadataServerUrl", "metadataServerUrl");
			mappings.put("/soapenv:Envelope/soapenv:Body/loginResponse/result/sandbox", "sandbox");
			mappings.put("/soapenv:Envelope/soapenv:Body/soapenv:Fault/faultcode", "errorcode");
			mappings.put("/soapenv:Envelope/soapenv:Body/soapenv:Fault/faultstring", "exceptionMessage");
			mappings.put("/soapenv:Envelope/soapenv:Body/loginResponse/result/userInfo/organizationId", "organizationId");
			mappings.put("/soapenv:Envelope/soapenv:Body/loginResponse/result/userInfo/organizationName", "organizationName");

			responseHelper.setMappings(mappings, new ArrayList<String>(), false);
			responseHelper.parse(sResponse);

			ArrayList<ConfigSource> rows = responseHelper.getRows();
			// A fault code makes the fault string the error, and a reply with no row at all is
			// reported as a bad login URL.
			if (rows.size() > 0) {
				ConfigSource loginResponse = rows.get(0);
				if (loginResponse.get("errorcode") != null) {
					errorStr = loginResponse.get("exceptionMessage");
				} else {
					serverUrl = loginResponse.get("serverurl");
					sessionId = loginResponse.get("sessionid");
					sandbox = loginResponse.get("sandbox");
					// When the reply gives no metadata URL, one is derived from the server URL
					// through getServerUrlForNamespace.
					metadataServerUrl = StringUtils.defaultIfEmpty(loginResponse.get("metadataServerUrl"), getServerUrlForNamespace(requestContext, serverUrl));

					Request connection = (Request) requestContext.getObject("connection");
					PropertyBag pc = connection.getProperties();
					// The organization id and name are stored in the connection's properties.
					ConnectionUtil.setProperty(pc, "_sforganizationid", loginResponse.get("organizationId"));
					ConnectionUtil.setProperty(pc, "_sforganizationname", loginResponse.get("organizationName"));
				}
			} else {
				errorStr = "Unable to login. Please check the Login Url.";
			}
			// The request and response text are copied before the reset so they remain available
			// after the call.
			requestText = soapConnection.getRequestText();
			responseText = soapConnection.getResponseText();
			soapConnection.reset();
		}
		// Errors from the call are thrown only after the connection has been reset.
		if (errorStr != null) {
			throw ProviderErrors.create("LoginException", errorStr);
		}
	}

	@Override
	public void onRows(ArrayList<ConfigSource> list) throws ApiException {
	}

	@Override
	public void onRow(RequestContext requestContext)
			throws ApiException {
		ConfigSource row = requestContext.getCurrentRow();
		String statusCode = row.get("errors_statuscode");
		// Rows pass through unless error checking is on and the row has a status code; in that
		// case only rows whose success flag parses as true are accepted.
		if (statusCode != null && this.checkErrors) {
			if (!StringUtils.parseBoolean(row.get("success"), false)) {
				this.hasErrors = true;
				// Example: code E1 with message bad appends "E1:bad. " to the collected messages.
				this.errorMessages.append(statusCode);
				String traceMessage = row.get("errors_message");
				if (!StringUtils.isNullOrEmpty(traceMessage)) {
					this.errorMessages.append(":").append(traceMessage);
				}
				this.errorMessages.append(". ");
			} else {
				requestContext.acceptRow();
			}
		} else {
			requestContext.acceptRow();
		}
	}

	public void applyCallOptions(RequestContext requestContext, SoapCallService soapCallService, String calloptionsclient) throws ApiException
	{
		// The CallOptions element is appended to the existing SOAP headers only when a client
		// value is given.
		if (!StringUtils.isNullOrEmpty(calloptionsclient) ) {
			String headers = soapCallService.getHeaders();
			headers += buildCallOptions(requestContext, calloptionsclient);
			soapCallService.setHeaders(headers);
		}
	}
	
	public static String getToolingNamespace(boolean toolingApi) throws ApiException {
		return toolingApi ? "urn:tooling.soap.sforce.com" : "urn:enterprise.soap.sforce.com";
	}


	public static String getNamespaceForOptions(RequestContext requestContext) throws ApiException {
		Request connection = (Request) requestContext.getObject("connection");

		// The usetoolingapi connection flag chooses between the tooling and enterprise namespaces.
		boolean usetoolingapi = connection.getBoolean("usetoolingapi", false);
		return getToolingNamespace(usetoolingapi);
	}
		
	public static String buildCallOptions(RequestContext requestContext, String calloptionsclient) throws ApiException {
		return "<CallOptions xmlns=\"" + getNamespaceForOptions(requestContext) + "\">" + 
					"<client>" + calloptionsclient + "</client>" + "</CallOptions>";
	}
			
	public static String getServerUrlForNamespace(RequestContext requestContext, String serverUrl) throws ApiException {
		Request connection = (Request) requestContext.getObject("connection");
		boolean usetoolingapi = connection.getBoolean("usetoolingapi", false);
		// The metadata URL is formed by replacing the /T/ or /c/ path segment with /m/, depending
		// on the same flag.
		if(usetoolingapi)
			return StringUtils.replace(serverUrl, "/T/", "/m/");
		else 
			return StringUtils.replace(serverUrl, "/c/", "/m/");
	}
	public static String getDecoderReplacement(RequestContext requestContext)
	{
		// A failing input lookup returns null instead of raising an error.
		try
		{
			return requestContext.getInput("decoderReplacementString");
		}
		catch (Exception e)
		{
			return null;
		}
	}
	public static boolean isOAuthScheme(Request connection) throws ApiException {
		String scheme = connection.getProperty("authscheme");
		// The auto scheme counts as OAuth only when initiateoauth is set and the user or password
		// is missing.
		return StringUtils.equalsIgnoreCase(scheme, "oauth") 
				|| StringUtils.equalsIgnoreCase(scheme, "oauthpassword")
				|| StringUtils.equalsIgnoreCase(scheme, "oauthjwt")
				|| StringUtils.equalsIgnoreCase(scheme, "azuread")
				|| StringUtils.equalsIgnoreCase(scheme, "oauthpkce")
				|| (StringUtils.equalsIgnoreCase(scheme, "auto") && !StringUtils.isNullOrEmpty(connection.getProperty("initiateoauth")) && (StringUtils.isNullOrEmpty(connection.getProperty("user")) || StringUtils.isNullOrEmpty(connection.getProperty("password")))) ;
	}
		public static DocumentReader createReader(ClientSettings mapper, ReaderSource streamReader,RequestContext requestContext) throws ApiException {
		return new DocumentReader(mapper, streamReader,getDecoderReplacement(requestContext));
	}
	
	public static DocumentWriter createWriter(WriterTarget streamWriter,RequestContext requestContext) {
		return new DocumentWriter(4096, "utf-8",getDecoderReplacement(requestContext), streamWriter);
	}


	// True when the okta SSO properties contain an mfatype entry.
	public static boolean hasMfaSso(ConfigContext connection) {
		boolean hasMfaSso = false;
		// Tokenizer errors are ignored, so the result stays false unless an mfatype entry was read
		// first.
		if (StringUtils.equalsIgnoreCase(connection.getProperty("authscheme"), "okta")) {
			if (!StringUtils.isNullOrEmpty(connection.getProperty("SSOProperties"))) {
				String sso = connection.getProperty("SSOProperties");
				try {
					PropertyToken tok;
					PropertyTokenizer st = new PropertyTokenizer(sso);
					while ((tok = st.next()) != null) {
						if (tok.name != null &&
							StringUtils.equalsIgnoreCase(tok.name, "mfatype")) {
							hasMfaSso = true;
						}
					}
				} catch (Exception e) { // Do nothing.
				}
			}
		}
		return hasMfaSso;
	}
	
	protected static void configureMapper(ClientSettings mapper, boolean hasMfaSSO)
	{
		if (hasMfaSSO) mapper.setMfaEnabled(true); 
		// Session tracking is always enabled, and the session id and tokens are masked in headers
		// or parameters.
		mapper.setSessionTracking(true);
		mapper.getMaskedHeaders().add("SessionId");
		mapper.getMaskedParameters().add("SessionId"); mapper.getMaskedParameters().add("access_token"); mapper.getMaskedParameters().add("refresh_token");
	}

	public static TextDecoder createTextDecoder(ResponseListener listener, RequestContext requestContext) {
		return new TextDecoder(listener, getDecoderReplacement(requestContext));
	}

	public static void applySecure(HttpRequest request, boolean secure) {
		request.secure = secure;
	}

}
