/*
 * Keeps each value set on it in plain package-private fields and in two nested holders, Proxy and
 * Settings, so package code can read them back. Each setter stores its argument as given, though
 * most declare SslException. getProxy and getSettings return the same holder each time, so values
 * set through a returned holder persist. transformValue returns its input unchanged and
 * getLastError always returns an empty string.
 */
package AlvaTro;

// Stand-in for the object-storage client engine, which this project does not rebuild: it keeps the settings
// ClientWrapper gives it and answers what ClientWrapper reads back; it makes no transfer and fires no events.
public class StorageClient {

	public boolean loadingDefaults;
	/**
	 * Fixed at construction; final, so never replaced.
	 */
	final TransferListener listener;
	final Object owner;
	boolean overwrite;
	boolean secure;
	String bucket;
	String server;
	String contentType;
	String region;
	String versionId;
	String folder;
	String prefix;
	/**
	 * Range bounds are stored as given; nothing ties rangeStart to rangeEnd.
	 */
	long rangeStart;
	long rangeEnd;
	int encoding;
	int socketTimeout;
	int idleTimeout;
	int serviceType;
	/**
	 * setPayload keeps the caller's array and getPayload returns that same array, so changes on
	 * either side show through.
	 */
	private byte[] payload;
	/**
	 * Created once with the client; the getters hand out these instances, never copies.
	 */
	private final Proxy proxy = new Proxy();
	private final Settings settings = new Settings();

	public StorageClient(TransferListener listener, Object owner) {
		this.listener = listener;
		this.owner = owner;
	}

	/**
	 * Plain holder of proxy values with setters only; package code reads the fields directly.
	 */
	public static class Proxy {
		int type;
		String host;
		String user;
		int port;
		String password;

		public void setType(int value) { type = value; }

		public void setHost(String value) { host = value; }

		public void setUser(String value) { user = value; }

		public void setPort(int value) { port = value; }

		public void setPassword(String value) { password = value; }
	}

	/**
	 * Same pattern as Proxy, for authentication and transfer values.
	 */
	public static class Settings {
		int authType;
		boolean chunked;
		String identity;
		int partSize;
		String secret;
		int persistMode;
		String certificate;

		public void setAuthType(int value) { authType = value; }

		public void setChunked(boolean value) { chunked = value; }

		public void setIdentity(String value) { identity = value; }

		public void setPartSize(int value) { partSize = value; }

		public void setSecret(String value) { secret = value; }

		public void setPersistMode(int value) { persistMode = value; }

		public void setCertificate(String value) { certificate = value; }
	}

	public Proxy getProxy() throws SslException { return proxy; }

	public Settings getSettings() throws SslException { return settings; }

	public void setOverwrite(boolean value) throws SslException { overwrite = value; }

	public void setBucket(String value) throws SslException { bucket = value; }

	public void setRangeStart(long value) throws SslException { rangeStart = value; }

	public void setRangeEnd(long value) throws SslException { rangeEnd = value; }

	public void setServer(String value) throws SslException { server = value; }

	public void setEncoding(int value) throws SslException { encoding = value; }

	public void setContentType(String value) throws SslException { contentType = value; }

	public void setSecure(boolean value) throws SslException { secure = value; }

	public void setRegion(String value) throws SslException { region = value; }

	public void setVersionId(String value) throws SslException { versionId = value; }

	public void setSocketTimeout(int value) throws SslException { socketTimeout = value; }

	public void setIdleTimeout(int value) throws SslException { idleTimeout = value; }

	public void setServiceType(int value) throws SslException { serviceType = value; }

	public void setFolder(String value) throws SslException { folder = value; }

	public void setPrefix(String value) throws SslException { prefix = value; }

	public byte[] getPayload() { return payload; }

	public void setPayload(byte[] value) throws SslException { payload = value; }

	public String transformValue(String value) throws SslException { return value; }

	public String getLastError() throws SslException { return ""; }
}
