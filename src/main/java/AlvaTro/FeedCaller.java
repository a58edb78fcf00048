/*
 * Declares one call that takes a feed task and a test-only flag and may throw ApiException.
 */
package AlvaTro;

public interface FeedCaller {

	void fetchFeed(FeedTask task, boolean isTestOnly) throws ApiException;
}
