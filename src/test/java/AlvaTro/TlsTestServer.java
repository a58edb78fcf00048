/*
 * The constructor loads the key store, binds a free port on the loopback address, and starts
 * serve() on its own thread. Tests then call connect() for a plain socket and put their own TLS
 * client on top of it. serverNames gets the SNI names the client sent once the handshake succeeds,
 * or the exception if anything in serve fails, so a test can check either outcome. Five-second
 * timeouts on accept and on reads keep a test from hanging when no client or data arrives.
 */
package AlvaTro;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

// a TLS server on 127.0.0.1 for one connection: it answers the first bytes it reads in upper case, then closes
class TlsTestServer implements AutoCloseable {
	/**
	 * Both files are classpath resources next to this class; path() throws IllegalStateException
	 * if either one is missing.
	 */
	static final String STORE = path("tls-test.p12");
	static final String CERT = path("tls-test.pem");

	final SSLServerSocket server;
	final CompletableFuture<List<SNIServerName>> serverNames = new CompletableFuture<>();

	TlsTestServer() throws Exception {
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		// The same password opens the PKCS12 file and the key inside it.
		keys.init(KeyStore.getInstance(new File(STORE), "changeit".toCharArray()), "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port, and the backlog of 1 matches the single
		// connection served.
		server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
		SSLParameters params = server.getSSLParameters();
		params.setApplicationProtocols(new String[]{"http/1.1"});
		server.setSSLParameters(params);
		server.setSoTimeout(5000);
		new Thread(this::serve).start();
	}

	private void serve() {
		try (SSLSocket socket = (SSLSocket) server.accept()) {
			socket.setSoTimeout(5000);
			socket.startHandshake();
			serverNames.complete(((ExtendedSSLSession) socket.getSession()).getRequestedServerNames());
			byte[] buf = new byte[100];
			// A single read of up to 100 bytes is all the server answers.
			int n = socket.getInputStream().read(buf);
			socket.getOutputStream().write(new String(buf, 0, n).toUpperCase().getBytes());
		} catch (Exception e) {
			serverNames.completeExceptionally(e);
		}
	}

	Socket connect() throws Exception {
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		socket.setSoTimeout(5000);
		return socket;
	}

	static String read(InputStream in) throws Exception {
		byte[] buf = new byte[100];
		// Returns the bytes of one read only, up to 100 of them.
		return new String(buf, 0, in.read(buf));
	}

	private static String path(String name) {
		try {
			return Paths.get(TlsTestServer.class.getResource(name).toURI()).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void close() throws Exception {
		// Closing the listening socket makes a pending accept fail, which serve reports through
		// serverNames.
		server.close();
	}
}
