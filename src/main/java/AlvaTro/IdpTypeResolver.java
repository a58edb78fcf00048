/*
 * Finds the identity provider of a connection by matching a name from its settings against a fixed
 * set.
 */
package AlvaTro;

public class IdpTypeResolver
{
	/**
	 * The identity provider named by IDPName in SSOProperties, else by AuthScheme; null when neither names one.
	 */
	public static IdpType resolve(ConnectionHandle connection)
	{
		String name = null;
		if (!StringUtils.isNullOrEmpty(connection.getProperty("ssoproperties")))
		{
			for (java.util.Map.Entry<String, String> e : ConnectionUtil.parseProperties(connection.getProperty("ssoproperties")).entrySet())
			{
				// Keys are trimmed and matched without case, and the loop keeps going, so the last
				// IDPName entry wins.
				if (StringUtils.equalsIgnoreCase(e.getKey().trim(), "idpname")) name = e.getValue().trim();
			}
		}
		name = StringUtils.ifEmpty(name, connection.getProperty("authscheme"));
		// A null name becomes the text "null" and so falls to the default; matching ignores case,
		// so "Okta" gives OKTA.
		switch (String.valueOf(name).toLowerCase())
		{
			case "onelogin": return IdpType.ONE_LOGIN;
			case "azuread": return IdpType.AZURE_AD;
			case "pingfederate": return IdpType.PING_FEDERATE;
			case "okta": return IdpType.OKTA;
			case "adfs": return IdpType.ADFS;
			default: return null;
		}
	}
}
