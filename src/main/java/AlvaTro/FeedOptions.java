/*
 * Public per-feed settings with no behavior of their own; the long and the int fields initialized
 * to -1 start there, and the rest start at Java defaults.
 */
package AlvaTro;

public class FeedOptions {

	public String ifMatch;
	public String ifNoneMatch;
	public String ifModifiedSince;
	public String accept;
	public String cookies;
	public long modifiedSince = -1;
	public String method;
	public String headers;
	public int timeout = -1;
	public String proxyServer;
	public int proxyPort;
	public int proxyAuthScheme = -1;
	public String proxyUser;
	public String proxyPassword;
	public int proxySsl;
	public int sslProtocols = -1;
	public boolean acceptNotModified;
}
