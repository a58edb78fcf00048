package AlvaTro;

/**
 * Stand-in for the SSH session engine, which this project does not rebuild: it keeps the settings it is given,
 * answers them back by name, and reports a failed read through its handler's logError. It opens no connection.
 */
public class SshSession extends SshComponentBase {

	private final SshEventHandler handler;

	public SshSession(SshEventHandler handler, Object sync) {
		super(sync);
		this.handler = handler;
	}

	@Override
	public String resolve(String name) throws SettingException {
		try {
			return super.resolve(name);
		} catch ( SettingException e ) {
			synchronized (sync) {
				handler.logError(UNKNOWN_SETTING, e.getMessage());
			}
			throw e;
		}
	}

	public void setCompression(boolean value) throws SettingException {
		set("Compression", value);
	}

	public void setConnectTimeoutSeconds(int value) throws SettingException {
		set("ConnectTimeoutSeconds", value);
	}

	public void setProtocolVersion(int value) throws SettingException {
		set("ProtocolVersion", value);
	}

	public void setCipherAlgorithms(String value) throws SettingException {
		set("CipherAlgorithms", value);
	}

	public void setKexAlgorithms(String value) throws SettingException {
		set("KexAlgorithms", value);
	}

	public void setKnownHostsFile(String value) throws SettingException {
		set("KnownHostsFile", value);
	}
}
