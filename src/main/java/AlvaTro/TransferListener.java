/*
 * Collects transfer callbacks as default methods with empty bodies: headers, status and reply
 * codes, chunks, name-value pairs, listed entries and rows, progress, data blocks and errors. An
 * implementer overrides only what it uses. The boolean[] parameters of onChunk and onBlock are
 * arrays the callee can write a flag into for the caller to read.
 */
package AlvaTro;

public interface TransferListener {

	default void onHeader(String field, String value, String originalField, String originalValue) {
	}

	default void onStatus(int code) {
	}

	default void onMessage(int reply, String message) {
	}

	default void onChunk(int direction, int bytesTransferred, boolean[] last) {
	}

	default void onPair(String name, String value) {
	}

	default void onEntry(int partNumber, String headers, String name) {
	}

	default void onValue(String name, String value) {
	}

	default void onRecord(String entry, String type, String link, long size, String created, String modified, String sha512Checksum, String sha1Checksum, String md5Checksum, boolean encrypted, boolean compressed) {
	}

	default void onRow(int row, String tableName, String name, long length, String etag, String key, String timeCreated) {
	}

	default void onAttribute(String key, String value) {
	}

	default void onProgress(int direction, long bytesDone, long bytesTotal, int percentDone) {
	}

	default void onBlock(byte[] block, String contentType, String extraData, String checksumAlgorithm, boolean[] last) {
	}

	default void onError(String message) {
	}

	default void onCode(int code) {
	}

	default void onData(int direction, long bytesTransferred, int percentDone, byte[] text) {
	}
}
