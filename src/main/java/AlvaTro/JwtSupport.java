package AlvaTro;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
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
	 * The assertion for the audience, signed with the key of OAuthJWTCert. OAuthJWTCertType tells its form: a file
	 * (*FILE) or its base64 text (*BLOB) of a PKCS12 (PFX*, and the other types) or JKS store, whose key has the alias
	 * OAuthJWTCertSubject ("*": the first key), or a PEM PKCS#8 or PKCS#1 RSA private key (PEMKEY_*).
	 */
	public static String createAssertion(ConfigSource config, String audience) throws ApiException
	{
		try
		{
			String type = StringUtils.nvl(config.get("OAuthJWTCertType"), "").toUpperCase(), cert = config.get("OAuthJWTCert");
			byte[] bytes = !type.endsWith("BLOB") ? Files.readAllBytes(Path.of(cert)) : type.startsWith("PEMKEY") ? cert.getBytes(StandardCharsets.US_ASCII) : Base64.getMimeDecoder().decode(cert);
			PrivateKey key = type.startsWith("PEMKEY") ? pemKey(new String(bytes, StandardCharsets.US_ASCII)) : null;
			String subject = StringUtils.ifEmpty(config.get("OAuthJWTCertSubject"), "*");
			if (key == null)
			{
				KeyStore store = KeyStore.getInstance(type.startsWith("JKS") ? "JKS" : "PKCS12");
				char[] password = StringUtils.nvl(config.get("OAuthJWTCertPassword"), "").toCharArray();
				store.load(new ByteArrayInputStream(bytes), password);
				for (Enumeration<String> aliases = store.aliases(); key == null && aliases.hasMoreElements(); )
				{
					String alias = aliases.nextElement();
					if (store.isKeyEntry(alias) && (subject.equals("*") || alias.equalsIgnoreCase(subject))) key = (PrivateKey)store.getKey(alias, password);
				}
			}
			if (key == null) throw new ApiException("OAuthJWT", "No private key for " + subject + " in " + (type.endsWith("BLOB") ? "OAuthJWTCert" : cert));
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

	private static PrivateKey pemKey(String pem) throws Exception
	{
		byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]*-----", ""));
		if (pem.contains("BEGIN RSA PRIVATE KEY"))
		{
			// PKCS#1 RSAPrivateKey into PKCS#8: SEQUENCE { INTEGER 0, SEQUENCE { rsaEncryption, NULL }, OCTET STRING key }
			ByteBuilder info = new ByteBuilder();
			info.write(der);
			info.wrap(0x04);
			der = info.toByteArray();
			info.reset();
			info.write(new byte[] { 0x02, 0x01, 0x00, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte)0x86, 0x48, (byte)0x86, (byte)0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00 });
			info.write(der);
			info.wrap(0x30);
			der = info.toByteArray();
		}
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}
}
