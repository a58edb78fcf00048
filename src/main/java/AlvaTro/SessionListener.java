package AlvaTro;

/**
 * Receives session open and close events; reportAlert does nothing unless it is overridden.
 */
public interface SessionListener {

	void onSessionOpened(Session session, SessionOptions options) throws ApiException;

	void onSessionClosed(Session session) throws ApiException;

	default void reportAlert(int level, String message) {
	}
}
