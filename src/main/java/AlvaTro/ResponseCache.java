package AlvaTro;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Caches entries by key, up to a fixed number of entries.
 *
 */
public class ResponseCache {
	// Stores entries by key.
	private Hashtable entries = new Hashtable();
	/**
	 * Every read and write holds this lock. evictOldest is only called while it is held.
	 */
	private Object lock = new Object();
	private int maxSize = 200;

	/**
	 * Adds the given entry to the cache.
	 * @param entry the entry to cache
	 */
	public void store(CacheEntry entry) {
		synchronized (lock) {
			HashtableUtil.put(entries, entry.getKey(), entry);
			// If the cache is over its limit, evict entries.
			if (HashtableUtil.size(entries) > maxSize) {
				// Eviction runs once the count exceeds maxSize, at 201 entries. It removes the
				// oldest entry and every invalid one.
				evictOldest();
			}
		}
	}

	/**
	 * Get a cached entry.
	 * @param sentKey request key for the cached entry
	 * @return the cached entry or null if none exists
	 */
	public CacheEntry get(byte[] sentKey) {
		synchronized (lock) {
			String requestKeyString = CacheEntry.toKey(sentKey);
			CacheEntry entry = (CacheEntry) HashtableUtil.get(entries, requestKeyString);

			// Clear out this entry if it's not valid anymore.
			if (entry != null && !entry.isValid()) {
				// An invalid entry is mapped to null on read, so a later get returns null.
				HashtableUtil.put(entries, requestKeyString, null);
				entry = null;
			}

			return entry;
		}
	}

	/**
	 * Removes the oldest entry and every entry that is no longer valid.
	 */
	private void evictOldest() {
		// First, find the invalid entries and the oldest entry.
		CacheEntry oldest = null;
		KeyIterator keys = HashtableUtil.keys(entries);
		// Keys are collected first and removed after the loop, so the table is not changed while
		// it is being iterated.
		Vector removeNow = new Vector();

		while (keys.hasMore()) {
			String sentKeyString = (String)keys.next();
			CacheEntry entry = (CacheEntry) HashtableUtil.get(entries, sentKeyString);

			if (entry != null) {
				// If this entry is not valid, remove it.
				if (!entry.isValid()) {
					removeNow.add(sentKeyString);
				}

				// Find the oldest entry, so it can be removed.
				if (entry.isOlderThan(oldest)) {
					oldest = entry;
				}
			}
		}

		// Remove the oldest entry.
		if (oldest != null) {
			HashtableUtil.put(entries, oldest.getKey(), null);
		}

		// ... And get rid of all entries that are no longer valid.
		for (int ii = 0; ii < removeNow.size(); ii++) {
			HashtableUtil.put(entries, (String)removeNow.get(ii), null);
		}
	}
}
