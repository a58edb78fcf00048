package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.PardotStandIn;

/**
 * Each sign-in route of the driver's properties (PARDOTAUTH before the API calls) against the stand-in's sign-in part,
 * then the rules they rest on: the login fault, the stored token and its refresh when the API refuses it.
 */
class SignInTest
{
	static final String BASE = "jdbc:salesforcepardot:Schema=SalesforcePardotV4;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*;";
	static final String USER = "User=admin@standin.test;Password=Secret123;SecurityToken=TOKEN42;";
	static final String CLIENT = "OAuthClientId=standin-client;OAuthClientSecret=standin-secret;";

	@TempDir
	Path dir;

	@BeforeAll
	static void standIn() throws Exception
	{
		PardotStandIn.start();
	}

	static String email(String url) throws SQLException
	{
		try (java.sql.Connection c = DriverManager.getConnection(BASE + url); ResultSet rs = c.createStatement().executeQuery("SELECT Email FROM Prospects WHERE Id = 3"))
		{
			assertTrue(rs.next());
			return rs.getString(1);
		}
	}

	static String error(String url)
	{
		return assertThrows(SQLException.class, () -> email(url)).getMessage();
	}

	@Test
	void soapLogin() throws Exception
	{
		assertEquals("grace@example.com", email(USER));
		assertEquals("grace@example.com", email(USER + "UseSalesforceSandbox=true"));
		assertEquals("INVALID_LOGIN: Invalid username, password, security token; or user locked out.", error("User=admin@standin.test;Password=wrong;SecurityToken=TOKEN42"));

		// a fault of an earlier call is gone once the service is reset
		SoapCallService soap = new SoapCallService(new RequestContext(null, null, null, null));
		soap.onFault(1, "earlier fault");
		soap.reset();
		soap.setKeepResponse(true);
		soap.onData(1, "<ok/>".getBytes(), 0, 5);
		assertEquals("<ok/>", soap.getResponse());
	}

	@Test
	void sandboxLoginGoesToTheSandboxHost() throws Exception
	{
		Hashtable<String, Object> values = new Hashtable<String, Object>();
		for (String[] p : new String[][] { { "schema", "SalesforcePardotV4" }, { "user", "admin@standin.test" }, { "password", "Secret123" }, { "securitytoken", "TOKEN42" },
				{ "usesalesforcesandbox", "true" }, { "initiateoauth", "OFF" }, { "authscheme", "Auto" }, { "sslservercert", "*" } }) values.put(p[0], p[1]);
		Connection connection = new ConnectionFactory().connect(new ConnectionProperties(values));
		connection.signIn(false);
		assertEquals("true", connection.getProperties().get("_sfsandbox"));
		assertTrue(connection.getProperties().get("_sfserver").startsWith("https://test.salesforce.com/services/Soap/c/58.0/"));
	}

	@Test
	void passwordGrantThenStoredToken() throws Exception
	{
		Path file = dir.resolve("oauth.txt");
		assertEquals("grace@example.com", email(CLIENT + USER + "AuthScheme=OAuthPassword;InitiateOAuth=GETANDREFRESH;OAuthSettingsLocation=" + file));
		Properties saved = load(file);
		assertTrue(saved.getProperty("OAuthAccessToken").startsWith("00DSTANDIN000001!"));
		assertTrue(saved.getProperty("OAuthRefreshToken").startsWith("5Aep"));
		assertEquals("grace@example.com", email(CLIENT + "AuthScheme=OAuth;InitiateOAuth=GETANDREFRESH;OAuthSettingsLocation=" + file));
		assertEquals(saved, load(file));
	}

	@Test
	void oauthSchemeWithPasswordGrantType() throws Exception
	{
		assertEquals("grace@example.com", email(CLIENT + USER + "AuthScheme=OAuth;OAuthGrantType=PASSWORD;InitiateOAuth=GETANDREFRESH;OAuthSettingsLocation=memory://granttype"));
	}

	@Test
	void authorizationCodeGrantThenRefresh() throws Exception
	{
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (java.io.InputStream in = Files.newInputStream(Path.of("stubs/standin-tls.p12")))
		{
			trust.load(in, "changeit".toCharArray());
		}
		TrustManagerFactory trusted = TrustManagerFactory.getInstance("PKIX");
		trusted.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, trusted.getTrustManagers(), null);
		HttpsURLConnection consent = (HttpsURLConnection)new URL("https://login.salesforce.com/services/oauth2/authorize?response_type=code&client_id=standin-client"
				+ "&username=admin@standin.test&password=Secret123&redirect_uri=http://localhost:33333/callback").openConnection();
		consent.setSSLSocketFactory(ssl.getSocketFactory());
		consent.setInstanceFollowRedirects(false);
		String code = consent.getHeaderField("Location").replaceFirst("^http://localhost:33333/callback\\?code=", "");
		Path file = dir.resolve("code.txt");
		String url = CLIENT + "AuthScheme=OAuth;InitiateOAuth=GETANDREFRESH;CallbackURL=http://localhost:33333/callback;OAuthVerifier=" + code + ";OAuthSettingsLocation=";
		assertEquals("grace@example.com", email(url + file));
		String refresh = load(file).getProperty("OAuthRefreshToken");
		Files.writeString(file, "OAuthRefreshToken=" + refresh + "\n");
		assertEquals("grace@example.com", email(url + file));
		assertTrue(load(file).getProperty("OAuthAccessToken").startsWith("00DSTANDIN000001!"));
		assertEquals("invalid authorization code", error(url + dir.resolve("reused.txt")));
	}

	@Test
	void refreshGrantAndRefusals() throws Exception
	{
		assertEquals("grace@example.com", email(CLIENT + "AuthScheme=OAuth;InitiateOAuth=REFRESH;OAuthRefreshToken=5AepSTANDIN!refresh;OAuthSettingsLocation=memory://refresh"));
		assertEquals("expired access/refresh token", error(CLIENT + "AuthScheme=OAuth;InitiateOAuth=REFRESH;OAuthRefreshToken=5AepREVOKED;OAuthSettingsLocation=memory://revoked"));
		assertEquals("access_token is invalid, unknown, or malformed", error("OAuthAccessToken=00DSTANDIN000001!expired"));
	}

	@Test
	void storedTokenTheApiRefusesIsRefreshed() throws Exception
	{
		Path file = dir.resolve("expired.txt");
		Files.writeString(file, "OAuthAccessToken=00DSTANDIN000001\\!expired\nOAuthRefreshToken=5AepSTANDIN\\!refresh\n");
		assertEquals("grace@example.com", email(CLIENT + "AuthScheme=OAuth;InitiateOAuth=GETANDREFRESH;OAuthSettingsLocation=" + file));
		assertNotEquals("00DSTANDIN000001!expired", load(file).getProperty("OAuthAccessToken"));
		assertEquals("5AepSTANDIN!refresh", load(file).getProperty("OAuthRefreshToken"));
	}

	@Test
	void jwtBearerGrant() throws Exception
	{
		String jwt = "AuthScheme=OAuthJWT;InitiateOAuth=GETANDREFRESH;OAuthJWTCert=stubs/jwt-client.p12;OAuthJWTCertPassword=changeit;OAuthJWTCertType=PFXFILE;OAuthJWTSubject=admin@standin.test;";
		assertEquals("grace@example.com", email(jwt + "OAuthJWTIssuer=standin-client;OAuthSettingsLocation=memory://jwt"));
		assertEquals("client identifier invalid", error(jwt + "OAuthJWTIssuer=unknown;OAuthSettingsLocation=memory://jwt-unknown"));
	}

	@Test
	void jwtKeyAsPemFileOrBlobs() throws Exception
	{
		KeyStore store = KeyStore.getInstance("PKCS12");
		byte[] p12 = Files.readAllBytes(Path.of("stubs/jwt-client.p12"));
		store.load(new java.io.ByteArrayInputStream(p12), "changeit".toCharArray());
		byte[] pkcs8 = store.getKey(store.aliases().nextElement(), "changeit".toCharArray()).getEncoded();
		Path pkcs1 = dir.resolve("jwt.pem");
		Files.writeString(pkcs1, "-----BEGIN RSA PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(Arrays.copyOfRange(pkcs8, 26, pkcs8.length)) + "\n-----END RSA PRIVATE KEY-----\n");
		String jwt = "AuthScheme=OAuthJWT;InitiateOAuth=GETANDREFRESH;OAuthJWTIssuer=standin-client;OAuthJWTSubject=admin@standin.test;";
		assertEquals("grace@example.com", email(jwt + "OAuthJWTCertType=PEMKEY_FILE;OAuthJWTCert=" + pkcs1 + ";OAuthSettingsLocation=memory://jwt-pem"));
		assertEquals("grace@example.com", email(jwt + "OAuthJWTCertType=PEMKEY_BLOB;OAuthJWTCert=" + Base64.getEncoder().encodeToString(pkcs8) + ";OAuthSettingsLocation=memory://jwt-pemblob"));
		assertEquals("grace@example.com", email(jwt + "OAuthJWTCertType=PFXBLOB;OAuthJWTCertPassword=changeit;OAuthJWTCert=" + Base64.getEncoder().encodeToString(p12) + ";OAuthSettingsLocation=memory://jwt-pfxblob"));
	}

	@Test
	void oktaRouteThroughOther() throws Exception
	{
		Path log = dir.resolve("okta.log");
		String okta = "User=okta.user@standin.test;Logfile=" + log + ";Verbosity=2;Other=\"SSOLoginURL=https://okta.standin.test/app/salesforce/sso/saml;"
				+ "SSOExchangeUrl=https://login.salesforce.com/services/oauth2/token;SSOProperties='IDPName=Okta;Domain=okta.standin.test;APIToken=00oktaSTANDINapi';Password=";
		assertEquals("grace@example.com", email(okta + "OktaPass1\""));
		assertTrue(Files.readString(log).contains("Password=********") && !Files.readString(log).contains("OktaPass1"));
		assertEquals("SSO Login failed: 'Failed to get SAMLReponse Assertion: 'Authentication failed''.", error(okta + "wrong\""));
	}

	static Properties load(Path file) throws Exception
	{
		Properties p = new Properties();
		try (java.io.Reader r = Files.newBufferedReader(file))
		{
			p.load(r);
		}
		return p;
	}
}
