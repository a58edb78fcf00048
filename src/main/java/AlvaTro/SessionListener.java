package AlvaTro;

interface SessionListener {

	void onSessionOpened(Session session, SessionOptions options) throws ApiException;

	void onSessionClosed(Session session) throws ApiException;
}
