/*
 * Puts hasMore and next in front of an Iterator, passing each call straight through.
 */
package AlvaTro;

import java.util.Iterator;

public class KeyIterator
{
	private final Iterator<?> keys;

	public KeyIterator(Iterator<?> keys)
	{
		this.keys = keys;
	}

	public boolean hasMore()
	{
		return keys.hasNext();
	}

	public Object next()
	{
		return keys.next();
	}
}
