/*
 * Registration contract for message, state, progress and connection listeners; progress listeners
 * have an add method but no remove.
 */
package AlvaTro;

interface ChannelListener {

	void addMessageListener(MessageListener listener);
	void addStateListener(StateListener listener);
	void removeStateListener(StateListener listener);
	void removeMessageListener(MessageListener listener);
	void addProgressListener(ProgressListener listener);
	void addConnectionListener(ConnectionListener listener);
	void removeConnectionListener(ConnectionListener listener);

}
