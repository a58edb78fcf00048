/*
 * Performs one HTTP request at a time through HttpURLConnection. The setters and config store
 * options, and get or post calls send. send picks a firewall or proxy route, sets the headers,
 * writes any body and reports the status to the listener. It then keeps the response bytes and
 * status line for the getters. A status outside 2xx and any I/O failure both become
 * HttpComponentException, and the body of a failed status is still kept. Static helpers build the
 * route, the proxy credentials, a TLS socket factory that tunnels through a SOCKS firewall, and
 * the raw SOCKS4/SOCKS5 CONNECT handshake.
 */
package AlvaTro;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class HttpComponent {

	private final HttpComponentListener listener;
	/**
	 * config lower-cases the keys, so lookups ignore case; the values keep their case.
	 */
	private final Map<String, String> settings = new HashMap<>();
	private byte[] postData;
	private byte[] content = new byte[0];
	private String statusLine = "";
	private String method;
	private String accept;
	private String cookies;
	private String otherHeaders;
	private String contentType;
	private long modifiedSince = -1;
	private int timeout;
	private int followRedirects;
	private int securityProvider;
	private boolean proxyAutoDetect;
	private String proxyServer;
	private String proxyUser;
	private String proxyPassword;
	/**
	 * This port applies when only a proxy server is set and no firewall route is taken.
	 */
	private int proxyPort = 80;
	private int proxyAuthScheme;
	private int proxySsl;
	private boolean firewallAutoDetect;
	private String firewallHost;
	private String firewallUser;
	private String firewallPassword;
	private int firewallPort;
	private int firewallType;

	public HttpComponent(HttpComponentListener listener) {
		this.listener = listener;
	}

	/**
	 * A "name=value" string stores the value and returns an empty string, while a bare name reads
	 * it back. For example, config("UserAgent=x") then config("useragent") gives "x", and an
	 * unknown name gives "". Only the first '=' splits, so a value may itself contain '='.
	 */
	public String config(String setting) {
		int equals = setting.indexOf('=');
		if (equals < 0) {
			return settings.getOrDefault(setting.toLowerCase(), "");
		}
		settings.put(setting.substring(0, equals).toLowerCase(), setting.substring(equals + 1));
		return "";
	}

	public void setPostData(byte[] value) { postData = value; }

	public void setMethod(String value) { method = value; }

	public void setAccept(String value) { accept = value; }

	public void setCookies(String value) { cookies = value; }

	public void setOtherHeaders(String value) { otherHeaders = value; }

	public void setContentType(String value) { contentType = value; }

	public void setModifiedSince(long value) { modifiedSince = value; }

	public void setTimeout(int seconds) { timeout = seconds; }

	public void setFollowRedirects(int value) { followRedirects = value; }

	public void setSecurityProvider(int value) { securityProvider = value; }

	public void setProxyAutoDetect(boolean value) { proxyAutoDetect = value; }

	public void setProxyServer(String value) { proxyServer = value; }

	public void setProxyUser(String value) { proxyUser = value; }

	public void setProxyPassword(String value) { proxyPassword = value; }

	public void setProxyPort(int value) { proxyPort = value; }

	public void setProxyAuthScheme(int value) { proxyAuthScheme = value; }

	public void setProxySsl(int value) { proxySsl = value; }

	public void setFirewallAutoDetect(boolean value) { firewallAutoDetect = value; }

	public void setFirewallHost(String value) { firewallHost = value; }

	public void setFirewallUser(String value) { firewallUser = value; }

	public void setFirewallPassword(String value) { firewallPassword = value; }

	public void setFirewallPort(int value) { firewallPort = value; }

	public void setFirewallType(int value) { firewallType = value; }

	public byte[] getContent() {
		return content;
	}

	public String getStatusLine() {
		return statusLine;
	}

	public void get(String url) throws HttpComponentException {
		send("GET", url, null);
	}

	public void post(String url) throws HttpComponentException {
		// Sends POST unless a method other than GET was set; for example, "put" sends "PUT". A
		// null postData sends no body.
		send(method == null || method.equalsIgnoreCase("get") ? "POST" : method.toUpperCase(), url, postData);
	}

	static {
		// proxy credentials reach a CONNECT tunnel (every https call through an HTTP proxy) with Basic too, unless the JVM says otherwise
		if (System.getProperty("jdk.http.auth.tunneling.disabledSchemes") == null) {
			System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
		}
	}

	private Proxy proxy() {
		// Each auto-detect flag clears only its own route: type 0 turns the firewall off, and a
		// null server drops the proxy. When proxy() then yields null, the connection uses the
		// JVM's default proxy selection.
		return proxy(firewallAutoDetect ? 0 : firewallType, firewallHost, firewallPort, proxyAutoDetect ? null : proxyServer, proxyPort);
	}

	/**
	 * The firewall (type 1: an HTTP CONNECT tunnel, 2 and 3: SOCKS), else the HTTP proxy; null when neither is set.
	 */
	static Proxy proxy(int firewallType, String firewallHost, int firewallPort, String proxyServer, int proxyPort) {
		if (firewallHost != null && firewallType > 0) {
			// A zero port falls back by type: 80 for the CONNECT tunnel and 1080 for SOCKS, so
			// type 3 with port 0 goes to host:1080.
			int port = firewallPort != 0 ? firewallPort : firewallType == 1 ? 80 : 1080;
			return new Proxy(firewallType == 1 ? Proxy.Type.HTTP : Proxy.Type.SOCKS, new InetSocketAddress(firewallHost, port));
		}
		if (proxyServer != null) {
			// Reached only when no firewall host and positive type are set, so a configured
			// firewall always wins over the proxy.
			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyServer, proxyPort));
		}
		return null;
	}

	/**
	 * Answers a proxy's request for credentials (Basic or Digest, as the proxy asks), not the server's.
	 */
	static Authenticator proxyAuthenticator(String user, String password) {
		return new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				// Server challenges get null, so no credentials are sent to them. String.valueOf
				// turns a null password into the text "null".
				return getRequestorType() == RequestorType.PROXY ? new PasswordAuthentication(user, String.valueOf(password).toCharArray()) : null;
			}
		};
	}

	/**
	 * TLS over a socket that reaches the server through a SOCKS firewall (type 2: SOCKS4, 3: SOCKS5) with the firewall's
	 * own user and password; the JDK's SOCKS code speaks SOCKS5 only and asks the JVM's Authenticator.
	 */
	static SSLSocketFactory socks(SSLSocketFactory tls, int firewallType, SocketAddress firewall, String user, String password) {
		return new SSLSocketFactory() {
			@Override
			public Socket createSocket() {
				return new Socket() {
					@Override
					public void connect(SocketAddress endpoint, int timeout) throws IOException {
						// The socket first connects to the firewall, and the handshake then asks
						// the firewall to reach the endpoint. The connect timeout also bounds each
						// read of the handshake, and zero means no limit for both.
						super.connect(firewall, timeout);
						setSoTimeout(timeout);
						socksConnect(this, firewallType, (InetSocketAddress) endpoint, user, password);
					}
				};
			}

			@Override
			public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
				// The layered form wraps an already tunneled socket in TLS with the given factory.
				return tls.createSocket(socket, host, port, autoClose);
			}

			@Override
			public Socket createSocket(String host, int port) throws IOException {
				Socket socket = createSocket();
				socket.connect(new InetSocketAddress(host, port));
				// autoClose is true, so closing the TLS socket also closes the tunnel socket
				// beneath it.
				return createSocket(socket, host, port, true);
			}

			@Override
			public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
				// The local address and port are ignored; the socket always starts at the
				// firewall.
				return createSocket(host, port);
			}

			@Override
			public Socket createSocket(InetAddress host, int port) throws IOException {
				// getHostName may do a reverse lookup when the address was created without a name.
				return createSocket(host.getHostName(), port);
			}

			@Override
			public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
				return createSocket(host.getHostName(), port);
			}

			@Override
			public String[] getDefaultCipherSuites() {
				return tls.getDefaultCipherSuites();
			}

			@Override
			public String[] getSupportedCipherSuites() {
				return tls.getSupportedCipherSuites();
			}
		};
	}

	/**
	 * The CONNECT of a socket open to a SOCKS firewall: SOCKS4 with the user as its user id, or SOCKS5 with the user and
	 * password (RFC 1929) when the firewall asks for them.
	 */
	static void socksConnect(Socket socket, int firewallType, InetSocketAddress endpoint, String user, String password) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		// A null user counts as empty for both the SOCKS4 user id and the RFC 1929 name.
		byte[] name = (user == null ? "" : user).getBytes(StandardCharsets.UTF_8);
		if (firewallType == 2) {
			// SOCKS4 request: version 4 and command 1 (CONNECT), then the port, the address, the
			// user id and a terminating zero byte.
			out.write(new byte[] { 4, 1 });
			out.writeShort(endpoint.getPort());
			// The host is resolved here, because a SOCKS4 request carries an address rather than a
			// name.
			out.write(InetAddress.getByName(endpoint.getHostString()).getAddress());
			out.write(name);
			out.write(0);
			out.flush();
			// The eight-byte reply holds a version byte (skipped), a status where 90 means
			// granted, and six bytes of port and address that are discarded.
			in.readByte();
			if (in.readByte() != 90) throw new SocketException("The SOCKS4 firewall refused the connection.");
			in.readFully(new byte[6]);
			return;
		}
		// Greeting: version 5 followed by the offered methods, which are only 0 (no
		// authentication) without a user, and 0 and 2 (user/password) with one.
		out.write(user == null ? new byte[] { 5, 1, 0 } : new byte[] { 5, 2, 0, 2 });
		out.flush();
		// The reply's first byte is the version, and the second is the method the firewall chose.
		in.readByte();
		int method = in.readUnsignedByte();
		if (method == 2) {
			byte[] secret = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
			// RFC 1929 sub-negotiation: version 1, then the name length and name, then the
			// password length and password, each length written as a single byte.
			out.write(new byte[] { 1, (byte) name.length });
			out.write(name);
			out.write(secret.length);
			out.write(secret);
			out.flush();
			// The reply is a version byte and a status, where 0 means success.
			in.readByte();
			if (in.readByte() != 0) throw new SocketException("SOCKS : authentication failed");
		} else if (method != 0) {
			throw new SocketException("The SOCKS5 firewall takes none of the offered authentication methods.");
		}
		// An unresolved endpoint has no address, so its host name goes to the firewall with
		// address type 3 and a length byte in front. Otherwise type 1 carries a 4-byte IPv4
		// address and type 4 a 16-byte IPv6 address.
		InetAddress address = endpoint.getAddress();
		byte[] target = address != null ? address.getAddress() : endpoint.getHostString().getBytes(StandardCharsets.UTF_8);
		out.write(new byte[] { 5, 1, 0, (byte) (address == null ? 3 : target.length == 4 ? 1 : 4) });
		if (address == null) out.write(target.length);
		out.write(target);
		out.writeShort(endpoint.getPort());
		out.flush();
		// The reply holds the version, a status where 0 is success, a reserved byte, and the type
		// of the bound address.
		in.readByte();
		int reply = in.readByte();
		if (reply != 0) throw new SocketException("The SOCKS5 firewall refused the connection: " + reply);
		in.readByte();
		int type = in.readByte();
		// Skips the bound address plus its two port bytes: 4 for IPv4, 16 for IPv6, or else a
		// length byte then that many. For example, a 9-byte name skips 11 bytes after its length
		// byte.
		in.readFully(new byte[(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()) + 2]);
	}

	private void send(String verb, String url, byte[] body) throws HttpComponentException {
		// Cleared first so that a failed call never leaves the previous response visible to the
		// getters.
		content = new byte[0];
		statusLine = "";
		try {
			Proxy proxy = proxy();
			HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
			// A firewall user takes precedence, and the firewall password then goes with it even
			// when that password is null.
			String user = firewallUser != null ? firewallUser : proxyUser;
			String password = firewallUser != null ? firewallPassword : proxyPassword;
			// An authenticator is attached only when a route exists and a user is known, and never
			// for auth scheme 3.
			if (proxy != null && user != null && proxyAuthScheme != 3) {
				conn.setAuthenticator(proxyAuthenticator(user, password));
			}
			conn.setRequestMethod(verb);
			// Any nonzero value follows redirects.
			conn.setInstanceFollowRedirects(followRedirects != 0);
			if (timeout > 0) {
				// The timeout is set in seconds and the connection takes milliseconds, so 30
				// becomes 30000; zero or less keeps the connection's defaults.
				conn.setConnectTimeout(timeout * 1000);
				conn.setReadTimeout(timeout * 1000);
			}
			if (modifiedSince >= 0) {
				conn.setIfModifiedSince(modifiedSince);
			}
			// setHeader drops a header whose value is empty, so an unset user agent, accept or
			// cookie value sends nothing.
			setHeader(conn, "User-Agent: " + settings.getOrDefault("useragent", ""));
			setHeader(conn, "Accept: " + (accept == null ? "" : accept));
			setHeader(conn, "Cookie: " + (cookies == null ? "" : cookies));
			if (otherHeaders != null) {
				// Extra headers are CRLF-separated "Name: value" lines. A line without a colon or
				// with an empty value is dropped, and a repeated name replaces the earlier value.
				for (String line : otherHeaders.split("\r\n")) {
					setHeader(conn, line);
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				// Content-Type is set only when a body is written.
				setHeader(conn, "Content-Type: " + (contentType == null ? "" : contentType));
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			// Reading the code completes the request at the latest and blocks until the status
			// arrives.
			int code = conn.getResponseCode();
			// Header field 0 is the raw status line, for example "HTTP/1.1 404 Not Found"; valueOf
			// turns a missing one into "null".
			statusLine = String.valueOf(conn.getHeaderField(0));
			// The first word of the status line, the protocol version, goes to the listener along
			// with the code and the reason phrase.
			listener.onStatus(statusLine.split(" ")[0], code, conn.getResponseMessage());
			// Codes of 400 and above carry their body on the error stream, which can be null;
			// content then stays empty.
			try (InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
				content = in == null ? content : in.readAllBytes();
			}
			// Any code outside 200 to 299 throws after the body is stored, so a 304, or a redirect
			// that is not followed, also throws with its code.
			if (code < 200 || code > 299) {
				throw new HttpComponentException(code, statusLine);
			}
		} catch (IOException e) {
			// I/O failures, including connection and timeout errors, are reported with code 0 and
			// the exception's text.
			throw new HttpComponentException(0, e.toString());
		}
	}

	private static void setHeader(HttpURLConnection conn, String line) {
		int colon = line.indexOf(':');
		// Needs a name before the colon and a non-blank value, and both parts are trimmed; for
		// example, " X-A : b " sets X-A to b.
		if (colon > 0 && !line.substring(colon + 1).trim().isEmpty()) {
			conn.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
	}
}
