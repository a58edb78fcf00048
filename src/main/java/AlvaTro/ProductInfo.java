/*
 * Holds fixed product details in a static table filled once at class load. get returns an empty
 * string for an unknown key, and getContext returns the table itself.
 */
package AlvaTro;

import java.util.Hashtable;

public class ProductInfo
{
	private static final Hashtable<String, Object> values = new Hashtable<String, Object>();

	static
	{
		values.put("Product", "Salesforce Pardot JDBC Driver");
		values.put("Version", "23.0");
		values.put("Datasource", "SalesforcePardot");
		values.put("RealDB", "SalesforcePardot");
	}

	public static Object get(String key)
	{
		Object value = values.get(key);
		return value == null ? "" : value;
	}

	public static Object getContext()
	{
		return values;
	}
}
