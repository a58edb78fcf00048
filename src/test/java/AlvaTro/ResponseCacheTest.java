/*
 * Checks a response cache keyed by byte arrays: lookups match by content, entries expire after
 * their lifetime, and past 200 entries both the oldest and an expired one are dropped.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ResponseCacheTest
{
	static byte[] key(int i)
	{
		// Two bytes, high byte first, so keys 0 to 65535 stay distinct.
		return new byte[] { (byte)(i >> 8), (byte)i };
	}

	@Test
	void storesByKeyAndDropsExpiredEntries() throws Exception
	{
		ResponseCache cache = new ResponseCache();
		CacheEntry entry = new CacheEntry(key(1), 60000);
		cache.store(entry);
		assertSame(entry, cache.get(key(1)));
		assertNull(cache.get(key(2)));
		cache.store(new CacheEntry(key(3), 1));
		Thread.sleep(5);
		assertNull(cache.get(key(3)));
	}

	@Test
	void evictsTheOldestAndInvalidEntriesPast200() throws Exception
	{
		ResponseCache cache = new ResponseCache();
		for (int i = 0; i < 200; i++) cache.store(new CacheEntry(key(i), i == 5 ? 1 : 60000));
		Thread.sleep(5);
		cache.store(new CacheEntry(key(200), 60000));
		cache.store(new CacheEntry(key(201), 60000));
		assertNull(cache.get(key(0)));
		assertNull(cache.get(key(5)));
		// After the two extra stores, key 0 and the expired key 5 are gone, and the 200 keys from
		// 1 to 201 other than 5 remain.
		for (int i = 1; i <= 201; i++) assertEquals(i != 5, cache.get(key(i)) != null, "entry " + i);
	}
}
