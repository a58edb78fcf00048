package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;

public class HashtableUtil
{
	// A null value removes the key.
	public static void put(Hashtable table, String key, Object value)
	{
		if (value == null) table.remove(key);
		else table.put(key, value);
	}

	public static Object get(Hashtable table, Object key)
	{
		return table.get(key);
	}

	public static int size(Hashtable table)
	{
		return table.size();
	}

	// The keys as they are now, so the table may change while they are read.
	public static KeyIterator keys(Hashtable table)
	{
		return new KeyIterator(new ArrayList<Object>(table.keySet()).iterator());
	}
}
