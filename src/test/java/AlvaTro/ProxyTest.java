/*
 * Runs driver queries and an update through small relays on loopback and checks which targets each
 * relay was asked for. serve listens on a free port and, for each client, runs a Handshake that
 * reads the relay protocol, records the target in seen and returns a socket to it. Bytes are then
 * copied both ways until one side ends. The tests read seen to tell whether the driver went
 * through the relay, with or without credentials, and clear it between cases.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The driver's calls through a proxy (Proxy*) and a firewall (Firewall*): a small HTTP CONNECT proxy and small SOCKS4
 * and SOCKS5 relays on loopback, which note each target they are asked for and relay to it.
 */
class ProxyTest
{
	interface Handshake
	{
		/** Reads the client's request, answers it and returns the target to relay to (null: hang up). */
		Socket open(InputStream in, OutputStream out) throws Exception;
	}

	/**
	 * Written by relay threads and read by the test thread while connections are still open.
	 */
	final List<String> seen = new CopyOnWriteArrayList<String>();

	@BeforeAll
	static void standIn() throws Exception
	{
		// Reuses DriverTest's one-time setup before any query runs.
		DriverTest.standIn();
	}

	static int serve(Handshake handshake) throws Exception
	{
		// Port 0 picks a free port, which serve returns, and the listener binds to loopback only.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// The accept loop runs on a daemon thread so it does not keep the JVM alive, and it ends
		// when accept throws.
		Thread accept = new Thread(() -> {
			while (true) try
			{
				Socket client = server.accept();
				new Thread(() -> {
					// Leaving this block closes both sockets and ends the tunnel; a null target
					// means the handshake has already refused.
					try (client; Socket target = handshake.open(client.getInputStream(), client.getOutputStream()))
					{
						if (target == null) return;
						// One thread copies target to client while this thread copies client to
						// target, and errors end a copy without a report.
						new Thread(() -> { try (client) { target.getInputStream().transferTo(client.getOutputStream()); } catch (Exception e) { } }).start();
						client.getInputStream().transferTo(target.getOutputStream());
					}
					catch (Exception e) { }
				}).start();
			}
			catch (Exception e) { return; }
		});
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	/** An HTTP CONNECT proxy; with credentials it asks for them (Basic) before it opens the tunnel. */
	int connectProxy(String credentials) throws Exception
	{
		return serve((in, out) -> {
			// Header lines are read up to the blank line; the second word of the request line is
			// the host:port to connect to.
			String head = "", line;
			while (!(line = line(in)).isEmpty()) head += line + "\n";
			String target = head.split(" ")[1];
			seen.add(target);
			// When credentials are set, the header must carry them Base64-encoded after Basic;
			// otherwise the proxy answers 407 and hangs up.
			if (credentials != null && !head.contains("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes())))
			{
				out.write("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
				return null;
			}
			Socket socket = new Socket(target.split(":")[0], Integer.parseInt(target.split(":")[1]));
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
			return socket;
		});
	}

	/** A SOCKS5 relay (RFC 1928 CONNECT); with credentials it asks for them (RFC 1929). */
	int socks5(String credentials) throws Exception
	{
		return serve((in, out) -> {
			// Skips the version byte and the length-prefixed list of offered methods, then picks
			// no authentication or username/password depending on credentials.
			in.read();
			in.readNBytes(in.read());
			out.write(new byte[] { 5, (byte)(credentials == null ? 0 : 2) });
			if (credentials != null)
			{
				in.read();
				// The sub-negotiation sends the user and the password, each length-prefixed; they
				// are joined as user:password and compared with credentials.
				boolean accepted = (new String(in.readNBytes(in.read())) + ":" + new String(in.readNBytes(in.read()))).equals(credentials);
				out.write(new byte[] { 1, (byte)(accepted ? 0 : 1) });
				if (!accepted) return null;
			}
			// The fourth request byte gives the address type: 3 is followed by a length-prefixed
			// host name, 1 by four bytes, and any other value by sixteen.
			byte[] request = in.readNBytes(4);
			String host = request[3] == 3 ? new String(in.readNBytes(in.read())) : InetAddress.getByAddress(in.readNBytes(request[3] == 1 ? 4 : 16)).getHostAddress();
			// The port is two bytes, high byte first.
			int port = in.read() << 8 | in.read();
			seen.add(host + ":" + port);
			out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
			return new Socket(host, port);
		});
	}

	/** A SOCKS4 relay; it notes the user id beside the target. */
	int socks4() throws Exception
	{
		return serve((in, out) -> {
			// Anything but version 4 is dropped; the next seven bytes hold the command, the port
			// and the four-byte address.
			if (in.read() != 4) return null;
			byte[] request = in.readNBytes(7);
			String user = "";
			// The user id runs up to a zero byte or the end of the stream.
			for (int c; (c = in.read()) > 0;) user += (char)c;
			String host = InetAddress.getByAddress(java.util.Arrays.copyOfRange(request, 3, 7)).getHostAddress();
			// Masking with 255 undoes the sign extension of the port bytes; for example, 0x01 0xBB
			// gives 443.
			int port = (request[1] & 255) << 8 | request[2] & 255;
			seen.add(user + "@" + host + ":" + port);
			out.write(new byte[] { 0, 90, 0, 0, 0, 0, 0, 0 });
			return new Socket(host, port);
		});
	}

	static String line(InputStream in) throws Exception
	{
		StringBuilder line = new StringBuilder();
		// Stops at a newline, the end of the stream or a zero byte, and drops carriage returns, so
		// the blank line that ends a header comes back empty.
		for (int c; (c = in.read()) > 0 && c != '\n';) if (c != '\r') line.append((char)c);
		return line.toString();
	}

	static List<String> query(String settings) throws Exception
	{
		// Every query here selects Id 3 and expects [3], so the tests differ only in the route
		// taken.
		return SelectTest.query("SELECT Id FROM Prospects WHERE Id = 3", settings);
	}

	@Test
	void throughProxyServerWithAndWithoutCredentialsAndExceptions() throws Exception
	{
		assertEquals(List.of("3"), query(";ProxyServer=127.0.0.1;ProxyPort=" + connectProxy(null)));
		// The CONNECT target is the API host on port 443, which shows the driver asked the proxy
		// for a tunnel.
		assertTrue(seen.contains("pi.pardot.com:443"), seen.toString());
		seen.clear();
		int port = connectProxy("ann:secret");
		String proxy = ";ProxyServer=127.0.0.1;ProxyPort=" + port + ";ProxyUser=ann;ProxyPassword=secret";
		assertEquals(List.of("3"), query(proxy));
		assertTrue(seen.contains("pi.pardot.com:443"), seen.toString());
		// A second connection without the Schema setting runs an UPDATE through the same proxy,
		// and the growth of seen shows it tunnelled too.
		try (java.sql.Connection c = DriverManager.getConnection(DriverTest.URL.replace("Schema=SalesforcePardotV4;", "") + proxy))
		{
			int before = seen.size();
			assertEquals(1, c.createStatement().executeUpdate("UPDATE Campaigns SET Name = 'Website' WHERE Id = 1"));
			assertTrue(seen.size() > before);
		}
		// Leaving out ProxyUser and ProxyPassword makes the proxy answer 407, which appears in the
		// SQLException message.
		assertTrue(assertThrows(SQLException.class, () -> query(";ProxyServer=127.0.0.1;ProxyPort=" + port)).getMessage().contains("407"));
		seen.clear();
		// Both hosts are listed as exceptions, so the query goes direct and the proxy records
		// nothing.
		assertEquals(List.of("3"), query(";ProxyServer=127.0.0.1;ProxyPort=" + port + ";ProxyExceptions='login.salesforce.com;pi.pardot.com'"));
		assertEquals(List.of(), seen);
	}

	@Test
	void throughFirewall() throws Exception
	{
		assertEquals(List.of("3"), query(";FirewallType=SOCKS5;FirewallServer=127.0.0.1;FirewallPort=" + socks5(null)));
		assertTrue(seen.contains("127.0.0.1:443"), seen.toString());
		seen.clear();
		assertEquals(List.of("3"), query(";FirewallType=SOCKS5;FirewallServer=127.0.0.1;FirewallUser=ann;FirewallPassword=secret;FirewallPort=" + socks5("ann:secret")));
		assertTrue(seen.contains("127.0.0.1:443"), seen.toString());
		// SOCKS4 carries FirewallUser as its user id, which the relay records before the @.
		assertEquals(List.of("3"), query(";FirewallType=SOCKS4;FirewallServer=127.0.0.1;FirewallUser=ann;FirewallPort=" + socks4()));
		assertTrue(seen.contains("ann@127.0.0.1:443"), seen.toString());
		// TUNNEL goes through the HTTP CONNECT proxy with credentials, so the target is recorded
		// by host name.
		assertEquals(List.of("3"), query(";FirewallType=TUNNEL;FirewallServer=127.0.0.1;FirewallUser=ann;FirewallPassword=secret;FirewallPort=" + connectProxy("ann:secret")));
		assertTrue(seen.contains("pi.pardot.com:443"), seen.toString());
	}
}
