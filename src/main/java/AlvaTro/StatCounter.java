/*
 * AtomicLong counter whose clear() sets it back to zero.
 */
package AlvaTro;

import java.util.concurrent.atomic.AtomicLong;

public class StatCounter extends AtomicLong
{
	public void clear()
	{
		set(0);
	}
}
