package AlvaTro;

import java.util.TreeMap;

public class ColumnMap
{
	protected final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public String get(String name)
	{
		return values.get(name);
	}

	public void put(String name, String value)
	{
		values.put(name, value);
	}
}
