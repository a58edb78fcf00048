package AlvaTro;

/**
 * SSH client that forwards session events to an optional listener.
 */
public class SshClient implements SshEventHandler {

	private SshSession client = null;
	private SshListener listener = null;


	/**
	 * Creates an SSH client.
	 */
	public SshClient() {
		this(null);
	}


	/**
	 * Creates an SSH client and assigns a listener to handle session events. 
	 * @param listener The listener object that handles session events.
	 */
	public SshClient(SshListener listener) {
		this(listener, null);
	}


	/**
	 * Creates an SSH client and assigns a listener and event handler to receive session events. 
	 * @param listener The listener object that handles session events.
	 * @param eventHandler The event handler object that receives session events
	 * or null to receive them directly.
	 */
	public SshClient(SshListener listener,Object eventHandler) {
		this.listener = listener;
		try {
			if ( eventHandler == null ) eventHandler = this;
			client = new SshSession(this,eventHandler);
			// Set defaults for the SshSession settings. 
			client.initializing = true;
			client.setCompression(false);
			client.setConnectTimeoutSeconds(0);
			client.setProtocolVersion(2);
			client.setCompressionAlgorithms("none,zlib");
			client.setCipherAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,aes256-cbc,aes192-cbc,aes128-cbc,3des-ctr,3des-cbc,blowfish-cbc,arcfour256,arcfour128,arcfour,cast128-cbc,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
			client.setHostKeyAlgorithms("");
			client.setKexAlgorithms("");
			client.setPort(22);
			client.setKnownHostsFile("");
			client.setTimeout(60);
		} catch ( SettingException e ) { /* Ignored. */ }
		client.initializing = false;
	}


	/**
	 * Reads a configuration item by name.
	 * @param name The name of the item.
	 * @return The item's value.
	 * @throws SettingRuntimeException If the item cannot be read.
	 */
	public String readString(String name) {
		try {
			return client.resolve(name);
		} catch ( SettingException e ) {
			throw new SettingRuntimeException(e);
		}
	}


	@Override
	public void logMessage(int code,String message) {
		if (listener != null) listener.logMessage(code,message);
	}


	@Override
	public void logWarning(int code,String message) {
		if (listener != null) listener.logWarning(code,message);
	}


	@Override
	public void logError(int code,String message) {
		if (listener != null) listener.logError(code,message);
	}


	@Override
	public void logEvent(int code,String eventName,String data) {
		if (listener != null) listener.logEvent(code,eventName,data);
	}


	@Override
	public void onHostKeys(String[] names) {
		if (listener != null) listener.onHostKeys(names);
	}


	@Override
	public void onAuthPrompt(String name, String instruction, String language, String[] prompts, boolean echo) {
		if (listener != null) listener.onAuthPrompt(name, instruction, language, prompts, echo);
	}


	@Override
	public void onKeyboardInteractive(byte[] log, String name, String instruction, String language, String prompt, String response, boolean[] set_echo) {
		if (listener != null) listener.onKeyboardInteractive(log, name, instruction, language, prompt, response, set_echo);
	}


	@Override
	public void onBanner(String text) {
		if (listener != null) listener.onBanner(text);
	}


	@Override
	public void onHostKey(byte[] key) {
		if (listener != null) listener.onHostKey(key);
	}


	@Override
	public void onPacket(byte[] data) {
		if (listener != null) listener.onPacket(data);
	}


}
