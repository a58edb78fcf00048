/*
 * Callbacks for the events of an HTTP component: connection state, the start, progress and end of
 * a transfer, response status, headers and cookies, redirects, TLS server checks, logs and errors.
 */
package AlvaTro;

public interface HttpComponentListener {

	void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);

	void onConnected(int statusCode, String description);

	void onConnectionStatus(String connectionEvent, int statusCode, String description);

	void onDisconnected(int statusCode, String description);

	void onEndTransfer(int direction);

	void onError(int errorCode, String description);

	void onHeader(String field, String value);

	void onLog(int logLevel, String message, String logType);

	/**
	 * accept is a boolean array, so an implementation can write its answer into it for the caller
	 * to read.
	 */
	void onRedirect(String location, boolean[] accept);

	void onSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

	/**
	 * Gets the server certificate both encoded and as subject and issuer text, and can answer
	 * through accept.
	 */
	void onSslServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

	void onSslStatus(String message);

	void onStartTransfer(int direction);

	void onStatus(String httpVersion, int statusCode, String description);
}
