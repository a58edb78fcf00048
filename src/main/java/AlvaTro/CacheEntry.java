/*
 * Turns a byte key into hex text and stamps each entry with an expiry instant and a process-wide
 * creation counter. isValid compares the clock with the expiry, and isOlderThan orders entries by
 * the counter rather than by the clock.
 */
package AlvaTro;

import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A cached response under the key of its request; valid until its lifetime has passed.
 */
public class CacheEntry
{
	private static final AtomicLong sequence = new AtomicLong();
	private final String key;
	/**
	 * The shared AtomicLong gives each entry a distinct, rising number, so two entries made in the
	 * same millisecond still have an order.
	 */
	private final long created = sequence.incrementAndGet();
	private final long expires;

	public CacheEntry(byte[] key, long lifetimeMillis)
	{
		this.key = toKey(key);
		this.expires = System.currentTimeMillis() + lifetimeMillis;
	}

	public static String toKey(byte[] key)
	{
		// Lowercase hex with two characters per byte, e.g. {0x0A, 0xFF} gives "0aff".
		return HexFormat.of().formatHex(key);
	}

	public String getKey()
	{
		return key;
	}

	public boolean isValid()
	{
		return System.currentTimeMillis() < expires;
	}

	public boolean isOlderThan(CacheEntry other)
	{
		// A null other counts as newer, so every entry is older than no entry.
		return other == null || created < other.created;
	}
}
