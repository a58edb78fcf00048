/*
 * Session listener whose open and close callbacks both return at once without doing anything.
 */
package AlvaTro;

class NoOpListener implements SessionListener {

	@Override
	public void onSessionOpened(Session session, SessionOptions options) throws ApiException {
		// No-op.
	}

	@Override
	public void onSessionClosed(Session session) throws ApiException {
		// No-op.
	}

}
