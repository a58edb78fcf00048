/*
 * run is the entry point. For OAuth it reads saved tokens with load. When renewing, or when no
 * token is at hand, it fetches one through OAuthSession, with the form built by grant or the
 * refresh grant, and writes the result back with store. Memory locations share one static map
 * across all instances, guarded by synchronizing on it; file locations have %APPDATA% resolved by
 * file.
 */
package AlvaTro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The PARDOTAUTH operation: signs the connection in before its API calls. A Salesforce login (User, Password,
 * SecurityToken) leaves its session on the connection; the OAuth schemes leave the access token in OAuthAccessToken:
 * as given (InitiateOAuth=OFF), else from OAuthSettingsLocation (a file or memory://name), obtained with the
 * scheme's grant (password, JWT bearer, authorization code) or the refresh grant, and stored there again.
 */
public class PardotAuthStep
{
	private static final Map<String, Properties> memory = new HashMap<String, Properties>();

	/**
	 * Signs in; with renew, after the API refused the current token. True when a new session or token was taken.
	 */
	public boolean run(RequestContext context, boolean renew) throws ApiException
	{
		Request connection = (Request)context.getObject("connection");
		boolean oauth = SalesforceLoginHandler.isOAuthScheme(connection);
		// Without OAuth, a renewal only sets _sessiontimeout to 0 before applyConnectionProperties
		// runs, and run then returns renew unchanged.
		if (renew && !oauth) connection.set("_sessiontimeout", "0");
		ConfigSource config = context.getConfig();
		SalesforceConnectionSetup.applyConnectionProperties(context, config);
		if (!oauth) return renew;
		String initiate = StringUtils.ifEmpty(connection.get("initiateoauth"), "OFF");
		// An empty or OFF InitiateOAuth leaves the given OAuthAccessToken in place and reports no
		// new token.
		if (StringUtils.equalsIgnoreCase(initiate, "OFF")) return false;
		String location = connection.get("oauthsettingslocation");
		// load calls startsWith on the location, so OAuthSettingsLocation must be non-null from
		// here on.
		Properties saved = load(location);
		// Saved values win: the connection's token and the config's refresh_token are used only
		// where the saved value is empty.
		String accessToken = StringUtils.ifEmpty(saved.getProperty("OAuthAccessToken"), connection.get("oauthaccesstoken"));
		String refreshToken = StringUtils.ifEmpty(saved.getProperty("OAuthRefreshToken"), config.get("refresh_token"));
		if (renew || StringUtils.isNullOrEmpty(accessToken))
		{
			Map<String, String> form = new LinkedHashMap<String, String>();
			// A refresh token always takes precedence over the scheme's own grant. Without one,
			// REFRESH fails rather than falling back to a full grant.
			if (!StringUtils.isNullOrEmpty(refreshToken))
			{
				form.put("grant_type", "refresh_token");
				form.put("refresh_token", refreshToken);
			}
			else if (StringUtils.equalsIgnoreCase(initiate, "REFRESH"))
			{
				throw new ApiException("OAuth", "InitiateOAuth=REFRESH needs an OAuthRefreshToken.");
			}
			else
			{
				grant(config, form);
			}
			// The client credentials go after the grant fields; post drops either one if it is
			// null.
			form.put("client_id", config.get("oauth_client_id"));
			form.put("client_secret", config.get("oauth_client_secret"));
			// An explicit OAuthAccessTokenUrl overrides the URL derived from the login URL.
			String tokenUrl = StringUtils.ifEmpty(config.get("OAuthAccessTokenUrl"), SalesforceOAuthHandler.getTokenUrl(config.get("loginurl")));
			JsonNode token = new OAuthSession(config, ConnectionUtil.getTransport(context)).post(tokenUrl, form);
			accessToken = token.path("access_token").asText();
			saved.setProperty("OAuthAccessToken", accessToken);
			// Keeps the old refresh token when the answer has none: with no refresh_token in the
			// answer and a saved r1, r1 is stored again. An empty string is stored when there was
			// none at all.
			saved.setProperty("OAuthRefreshToken", StringUtils.nvl(token.path("refresh_token").asText(null), StringUtils.nvl(refreshToken, "")));
			saved.setProperty("InstanceUrl", token.path("instance_url").asText());
			// The settings are stored before the connection is updated, so a failed write throws
			// and the connection keeps its old token.
			store(location, saved);
		}
		connection.set("oauthaccesstoken", accessToken);
		return true;
	}

	private static void grant(ConfigSource config, Map<String, String> form) throws ApiException
	{
		// AuthScheme picks JWT and GrantType picks the password grant; anything else uses the
		// authorization code grant with OAuthVerifier and the callback URL.
		if (StringUtils.equalsIgnoreCase(config.get("authscheme"), "OAuthJWT"))
		{
			form.put("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer");
			form.put("assertion", JwtSupport.createAssertion(config, SalesforceOAuthHandler.getHost(config.get("loginurl"))));
		}
		else if (StringUtils.equalsIgnoreCase(config.get("GrantType"), "PASSWORD"))
		{
			form.put("grant_type", "password");
			form.put("username", config.get("user"));
			// The password field is the password followed directly by the accesstoken value, each
			// taken as empty when missing.
			form.put("password", StringUtils.nvl(config.get("password"), "") + StringUtils.nvl(config.get("accesstoken"), ""));
		}
		else
		{
			form.put("grant_type", "authorization_code");
			form.put("code", config.get("oauthverifier"));
			form.put("redirect_uri", config.get("callback_url"));
		}
	}

	private static Properties load(String location) throws ApiException
	{
		Properties saved = new Properties();
		if (location.startsWith("memory://"))
		{
			synchronized (memory)
			{
				// load copies the stored set, so edits to the result reach the map only through
				// store; an unknown name gives an empty set.
				saved.putAll(memory.getOrDefault(location, new Properties()));
			}
			return saved;
		}
		File file = file(location);
		// A missing file is not an error: it gives empty settings, so the connection's own values
		// are used.
		if (!file.isFile()) return saved;
		try (InputStream in = new FileInputStream(file))
		{
			saved.load(in);
			return saved;
		}
		catch (Exception e)
		{
			throw new ApiException("OAuth", "Could not read OAuthSettingsLocation " + file + ": " + StringUtils.getMessage(e));
		}
	}

	private static void store(String location, Properties saved) throws ApiException
	{
		if (location.startsWith("memory://"))
		{
			synchronized (memory)
			{
				memory.put(location, saved);
			}
			return;
		}
		File file = file(location);
		try
		{
			// Creates any missing parent directories; if that fails, the FileOutputStream error
			// surfaces instead.
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file))
			{
				saved.store(out, null);
			}
		}
		catch (Exception e)
		{
			throw new ApiException("OAuth", "Could not write OAuthSettingsLocation " + file + ": " + StringUtils.getMessage(e));
		}
	}

	private static File file(String location)
	{
		String appData = StringUtils.ifEmpty(System.getenv("APPDATA"), System.getProperty("user.home"));
		// %APPDATA% falls back to the user home when the variable is unset or empty, and
		// backslashes become the platform separator. For example, %APPDATA%\app\oauth.txt becomes
		// <home>/app/oauth.txt on Unix.
		return new File(location.replace("%APPDATA%", appData).replace('\\', File.separatorChar));
	}
}
