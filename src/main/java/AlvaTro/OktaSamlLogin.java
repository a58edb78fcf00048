/*
 * Gets a SAML response for a login. When no host is configured, it first asks SamlResponseFetcher,
 * clearing the cached OKTA_SAML_RESPONSE entry for MFA single sign-on. If that yields nothing or a
 * host is set, it runs a fixed chain of HTTP calls against the Okta host. The chain gets a session
 * token and user id, trades the token for a cookie token, follows a session-cookie redirect, then
 * logs in again. Next it finds the salesforce app link and scrapes the SAMLResponse field from the
 * page it returns. fetchSessionToken stores userId, which later steps read, so the call order must
 * be kept.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;

class OktaSamlLogin
    implements AuthProvider
{

    public OktaSamlLogin(String username, String password, String host, String apiToken)
    {
        // userId stays null until fetchSessionToken gets a response.
        userId = null;
        this.username = username;
        this.password = password;
        this.host = host;
        this.apiToken = apiToken;
    }
    private String fetchCookieToken(ResponseReader reader, RequestContext context, String sessionToken) throws ApiException
    {
        // The JSON body carries only the session token from the first login.
        String body = (new StringBuilder()).append("{\"sessionToken\": \"").append(sessionToken).append("\"}").toString();
        HttpRequest request = new HttpRequest(context.getProperties(), ConnectionUtil.getConnectionSettings(context));
        request.setAccept("application/json");
        request.setContentType("application/json; charset=UTF-8");
        // This endpoint is authorized with the API token under the SSWS scheme, not with the
        // user's password.
        request.setAuthorization((new StringBuilder()).append("SSWS ").append(apiToken).toString());
        request.setUrl((new StringBuilder()).append("https://").append(host).append("/api/v1/sessions?additionalFields=cookieToken").toString());
        request.setLogger((Logger)context.getAttribute("logger"));
        HttpCall call = new HttpCall(request, false);
        call.setBody(body);
        String data = reader.read(call);
        JsonMapper mapper = new JsonMapper(context);
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("/cookieToken", "cookieToken");
        mapper.setMappings(hashtable, new ArrayList<String>(), false);
        mapper.parse(data);
        ArrayList<ColumnMap> results = mapper.getResults();
        // Returns an empty string when the response maps to no rows or has no cookieToken value.
        String cookieToken = "";
        if(results != null && results.size() > 0)
        {
            cookieToken = StringUtils.ifNull(results.get(0).get("cookieToken"), "");
        }
        return cookieToken;
    }
    private void redirectToSession(String sessionToken, String cookieToken, ColumnMap config, RequestContext context)
        throws ApiException
    {
        // The final redirect target uses userId, so fetchSessionToken must have run first. The
        // cookie token is passed as onetimetoken.
        String url = (new StringBuilder()).append("https://").append(host).append("/login/sessionCookieRedirect?checkAccountSetupComplete=true&token=").append(sessionToken).append("&redirectUrl=").append("https://").append(host).append("/home/salesforce/").append(userId).append("/46?onetimetoken=").append(cookieToken).toString();
        HttpRequest request = new HttpRequest(config, ConnectionUtil.getConnectionSettings(context));
        request.setUrl(url);
        request.setAccept("text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
        request.setLogger((Logger)context.getAttribute("logger"));
        HttpCall call = new HttpCall(request, false);
        // The response is not read. Only executing the request matters for the next step.
        call.execute();
    }
    private String fetchOktaAppLink(ResponseReader reader, RequestContext context)
        throws ApiException
    {
        // Stays empty when no app link matches.
        String appLink = "";
        String url = (new StringBuilder()).append("https://").append(host).append("/api/v1/users/").append(userId).append("/appLinks").toString();
        HttpRequest request = new HttpRequest(context.getProperties(), ConnectionUtil.getConnectionSettings(context));
        request.setUrl(url);
        request.setAccept("application/json");
        request.setContentType("application/json");
        request.setAuthorization((new StringBuilder()).append("SSWS ").append(apiToken).toString());
        request.setLogger((Logger)context.getAttribute("logger"));
        HttpCall call = new HttpCall(request, false);
        String response = reader.readBody(call);
        JsonMapper mapper = new JsonMapper(context);
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("/appName", "appName");
        hashtable.put("/linkUrl", "linkUrl");
        mapper.setMappings(hashtable, new ArrayList<String>(), false);
        mapper.parse(response);
        ArrayList<ColumnMap> results = mapper.getResults();
        // Each link whose appName equals salesforce in any case overwrites appLink, so the last
        // match wins.
        for(int i = 0; i < results.size(); i++)
        {
            if(StringUtils.equalsIgnoreCase("salesforce", results.get(i).get("appName")))
            {
                appLink = results.get(i).get("linkUrl");
            }
        }
        return appLink;
    }
    private String fetchSessionToken(ResponseReader reader, RequestContext requestContext)
        throws ApiException
    {
        // Username and password go through escapeJson, so quotes and backslashes in them do not
        // break the JSON body.
        String body = (new StringBuilder()).append("{\"username\": \"").append(escapeJson(username)).append("\",").append("\"password\": \"").append(escapeJson(password)).append("\",").append("\"options\": {").append("\"multiOptionalFactorEnroll\": true,").append("\"warnBeforePasswordExpired\": true}").append("}").toString();
        HttpRequest request = new HttpRequest(requestContext.getProperties(), ConnectionUtil.getConnectionSettings(requestContext));
        request.setFollowRedirects(true);
        request.setAccept("application/json");
        request.setContentType("application/json; charset=UTF-8");
        request.setUrl((new StringBuilder()).append("https://").append(host).append("/api/v1/authn").toString());
        request.setLogger((Logger)requestContext.getAttribute("logger"));
        HttpCall call = new HttpCall(request, false);
        call.setBody(body);
        String data = reader.read(call);
        JsonMapper mapper = new JsonMapper(requestContext);
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("/sessionToken", "sessionToken");
        // The user id comes from the nested /_embedded/user/id path.
        hashtable.put("/_embedded/user/id", "userId");
        mapper.setMappings(hashtable, new ArrayList<String>(), false);
        mapper.parse(data);
        ArrayList<ColumnMap> results = mapper.getResults();
        String sessionToken = "";
        if(results != null && results.size() > 0)
        {
            sessionToken = StringUtils.ifNull(results.get(0).get("sessionToken"), "");
            // This call overwrites the shared userId, and missing values become an empty string.
            // If there are no results at all, the previous userId is kept.
            userId = StringUtils.ifNull(results.get(0).get("userId"), "");
        }
        return sessionToken;
    }
    // Escapes a value for use inside a JSON string literal
    private static String escapeJson(String value)
    {
        // Null stays null. Backslashes are doubled before quotes are escaped, so the backslashes
        // added for quotes are not doubled again, for example a"b\ becomes a\"b\\.
        if(value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    private String fetchSamlResponse(ResponseReader reader, String sessionToken, String newSessionToken, String cookieToken, String oktaAppLink, RequestContext context)
        throws ApiException
    {
        // The inner redirect uses the first session token and points at the app link with the
        // cookie token. It is URL-encoded because it travels as the query value of the outer URL.
        String encodedRedirectUrl = StringUtils.urlEncode((new StringBuilder()).append("https://").append(host).append("/login/sessionCookieRedirect?checkAccountSetupComplete=true&token=").append(sessionToken).append("&redirectUrl=").append(oktaAppLink).append("?onetimetoken=").append(cookieToken).toString());
        // The outer redirect uses the session token from the second login.
        String url = (new StringBuilder()).append("https://").append(host).append("/login/sessionCookieRedirect?checkAccountSetupComplete=true&token=").append(newSessionToken).append("&redirectUrl=").append(encodedRedirectUrl).toString();
        HttpRequest request = new HttpRequest(context.getProperties(), ConnectionUtil.getConnectionSettings(context));
        request.setUrl(url);
        request.setAccept("text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8, charset=UTF-8");
        request.setLogger((Logger)context.getAttribute("logger"));
        HttpCall call = new HttpCall(request, false);
        String response = reader.readBody(call);
        // The extracted value may still hold HTML entities, which authenticate decodes.
        return extractSamlResponse(response);
    }
    private String extractSamlResponse(String inputString)
    {
        String remaining = inputString;
        ArrayList<String> list = new ArrayList<String>();
        // Collects each "<input name" tag up to its "/>". The next search starts at that "/>", so
        // one tag is never read twice.
        int startIndex = remaining.indexOf("<input name");
        while(startIndex != -1) 
        {
            remaining = remaining.substring(startIndex, remaining.length());
            int endIndex = remaining.indexOf("/>");
            if(endIndex != -1)
            {
                String inputTag = remaining.substring(0, endIndex + 2);
                list.add(inputTag);
                remaining = remaining.substring(endIndex, remaining.length());
            } else
            {
                // no closing "/>" left for this tag
                break;
            }
            startIndex = remaining.indexOf("<input name");
        }
        String samlResponse = "";
        for(String input : list)
        {
            // When several tags name SAMLResponse, the last one wins. If none does, the result is
            // empty.
            if(input.indexOf("name=\"SAMLResponse\"") != -1)
            {
                // Takes the text after value=" and drops the final three chars. For `<input
                // name="SAMLResponse" value="abc"/>` this removes `"/>` and gives abc, which
                // assumes value is the last attribute.
                samlResponse = input.substring(input.indexOf("value=\"") + 7, input.length() - 3);
            }
        }
        return samlResponse;
    }

    @Override
    public String authenticate(RequestContext context)
        throws ApiException
    {
        String samlResponseString = null;
        // The fetcher is used only when no host is set.
        if(StringUtils.isNullOrEmpty(host))
        {
            PagingAwareProperties connection = (PagingAwareProperties)context.getAttribute("connection");
            if(SalesforceLoginHandler.hasMfaSso(connection))
            {
                connection.getCache().remove("OKTA_SAML_RESPONSE");
            }
            SamlResponseFetcher fetcher = new SamlResponseFetcher(connection);
            samlResponseString = fetcher.fetch(context);
        }
        ResponseReader reader = new ResponseReader();
        try
        {
            // The HTTP chain also runs when the fetcher returned null.
            if(samlResponseString == null)
            {
                String sessionToken = fetchSessionToken(reader, context);
                // The reader is reset between calls so that each step reads its own response and
                // error state.
                reader.reset();
                String cookieToken = fetchCookieToken(reader, context, sessionToken);
                redirectToSession(sessionToken, cookieToken, context.getProperties(), context);
                reader.reset();
                String newSessionToken = fetchSessionToken(reader, context);
                reader.reset();
                String oktaAppLink = fetchOktaAppLink(reader, context);
                reader.reset();
                String samlResponse = fetchSamlResponse(reader, sessionToken, newSessionToken, cookieToken, oktaAppLink, context);
                samlResponseString = StringUtils.decodeHtml(samlResponse);
            }
        }
        catch(ApiException e)
        {
            // The reader's last error is preferred as the message, and the exception text is used
            // only when that is empty. Any failure in the chain then becomes a LoginException.
            String lastError = reader.getLastError();
            if(StringUtils.isNullOrEmpty(lastError))
            {
                lastError = StringUtils.getMessage(e);
            }
            String message = ErrorFactory.format("Failed to get SAMLReponse Assertion: '{0}'", new Object[] {
                lastError
            });
            throw ErrorFactory.create("LoginException", message, new Object[0]);
        }
        return samlResponseString;
    }
    private final String username;
    private final String password;
    private final String host;
    private final String apiToken;
    /**
     * Set as a side effect by fetchSessionToken and read by redirectToSession and
     * fetchOktaAppLink.
     */
    private String userId;
}
