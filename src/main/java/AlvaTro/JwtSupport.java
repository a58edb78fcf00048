package AlvaTro;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Enumeration;

/**
 * The OAuthJWT settings of a connection and the RS256 assertion they sign (iss, sub, aud, exp).
 */
public class JwtSupport
{
	public static String defaultCallbackUrl = "http://localhost:33333";

	private static final String[] SETTINGS = { "OAuthJWTCert", "OAuthJWTCertPassword", "OAuthJWTCertSubject", "OAuthJWTCertType", "OAuthJWTIssuer", "OAuthJWTSubject" };

	public static void configure(Request connection, ConfigSource config)
	{
		for (String name : SETTINGS)
		{
			if (!StringUtils.isNullOrEmpty(connection.get(name))) config.put(name, connection.get(name));
		}
	}

	/**
	 * The assertion for the audience, signed with the key of the certificate store OAuthJWTCert (PKCS12) whose
	 * alias matches OAuthJWTCertSubject ("*": the first key).
	 */
	public static String createAssertion(ConfigSource config, String audience) throws ApiException
	{
		try
		{
			KeyStore store = KeyStore.getInstance("PKCS12");
			char[] password = StringUtils.nvl(config.get("OAuthJWTCertPassword"), "").toCharArray();
			try (FileInputStream in = new FileInputStream(config.get("OAuthJWTCert")))
			{
				store.load(in, password);
			}
			String subject = StringUtils.ifEmpty(config.get("OAuthJWTCertSubject"), "*");
			PrivateKey key = null;
			for (Enumeration<String> aliases = store.aliases(); key == null && aliases.hasMoreElements(); )
			{
				String alias = aliases.nextElement();
				if (store.isKeyEntry(alias) && (subject.equals("*") || alias.equalsIgnoreCase(subject))) key = (PrivateKey)store.getKey(alias, password);
			}
			if (key == null) throw new ApiException("OAuthJWT", "No private key for " + subject + " in " + config.get("OAuthJWTCert"));
			long exp = System.currentTimeMillis() / 1000 + 300;
			String claims = "{\"iss\":\"" + StringUtils.ifEmpty(config.get("OAuthJWTIssuer"), config.get("oauth_client_id")) + "\",\"sub\":\""
					+ StringUtils.ifEmpty(config.get("OAuthJWTSubject"), config.get("user")) + "\",\"aud\":\"" + audience + "\",\"exp\":" + exp + "}";
			Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
			String signed = b64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(key);
			signature.update(signed.getBytes(StandardCharsets.US_ASCII));
			return signed + "." + b64.encodeToString(signature.sign());
		}
		catch (ApiException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ApiException("OAuthJWT", "Could not sign the JWT with OAuthJWTCert: " + StringUtils.getMessage(e));
		}
	}
}
