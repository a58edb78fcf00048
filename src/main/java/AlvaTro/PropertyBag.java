/*
 * Maps property keys to values; get falls back to the key's default when none was set, and named
 * holds separate string pairs.
 */
package AlvaTro;

import java.util.Hashtable;

public class PropertyBag
{
	private final Hashtable<PropertyKey, Object> values = new Hashtable<PropertyKey, Object>();
	final Hashtable<String, String> named = new Hashtable<String, String>();

	public void set(PropertyKey key, Object value)
	{
		values.put(key, value);
	}

	public Object get(PropertyKey key)
	{
		Object value = values.get(key);
		return value == null ? key.defaultValue : value;
	}
}
