/*
 * Drives SslConnector through real TLS handshakes against a loopback TlsTestServer and a plain
 * ServerSocket, and through cipher-suite filtering on an unconnected SSLSocket. The client test
 * sets the protocol mask, suites, SNI name and ALPN list before startSsl, then reads the
 * negotiated results from getConnectionInfo and the session. The server-side test expects startSsl
 * to fail when the peer offers no certificate. The filter tests call applyCipherSuites directly
 * and read the suites enabled on sslSocket.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.junit.jupiter.api.Test;

class SslConnectorTest {

	@Test
	void startSslNegotiatesTheSettings() throws Exception {
		try (TlsTestServer server = new TlsTestServer(); Socket plain = server.connect()) {
			// One object is both the socket base's owner and the connector's second argument; the
			// second block gives them different objects.
			Object owner = new Object();
			SslConnector connector = new SslConnector(new SslSocketBase(owner), owner);
			connector.trustManager = new KeyManagerHolder(0, TlsTestServer.STORE, "changeit", "*");
			connector.setProtocolMask(3072);
			// Suites are separated by semicolons, and the assertions show that the first one, the
			// ECDSA suite, is negotiated.
			connector.setEnabledCipherSuites("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256; TLS_RSA_WITH_AES_256_GCM_SHA384");
			connector.setServerName("sni.test");
			// Comma-separated ALPN list; the server's choice, http/1.1, is read back after the
			// handshake.
			connector.setApplicationProtocol("h2, http/1.1");
			SSLSocket socket = (SSLSocket) connector.startSsl(plain, "server.test", false, false, false, true, null, false);

			Map info = connector.getConnectionInfo();
			assertEquals("TLSv1.2", info.get("SSLNegotiatedVersion"));
			assertEquals("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", info.get("SSLNegotiatedCipherSuite"));
			// The key size matches the 128-bit AES in the negotiated suite name.
			assertEquals("128", info.get("SSLNegotiatedKeySize"));
			assertEquals("ECDHE_ECDSA", info.get("SSLNegotiatedKeyExchange"));
			assertEquals("http/1.1", connector.getApplicationProtocol());
			assertEquals(List.of(new SNIHostName("sni.test")), server.serverNames.get());
			// The host name given to startSsl becomes the session's peer host, separate from the
			// SNI name the server received.
			assertEquals("server.test", socket.getSession().getPeerHost());
			X509Certificate cert = (X509Certificate) socket.getSession().getPeerCertificates()[0];
			// getCertificateHash must equal the SHA-1 digest of the certificate's DER encoding as
			// lowercase hex, which HexFormat.of() produces.
			assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())), connector.getCertificateHash(cert));
			socket.getOutputStream().write("ping".getBytes());
			// The round trip shows application data flows over the returned socket; the server
			// answers in upper case.
			assertEquals("PING", TlsTestServer.read(socket.getInputStream()));
		}
		// a parent with a monitor of its own: the handshake thread still gets to finish
		try (TlsTestServer server = new TlsTestServer(); Socket plain = server.connect()) {
			SslConnector connector = new SslConnector(new SslSocketBase(new Object()), null);
			connector.trustManager = new KeyManagerHolder(0, TlsTestServer.STORE, "changeit", "*");
			// Runs startSsl on another thread and fails after 20 seconds, so a handshake that
			// blocks shows up as a failure instead of a hang.
			assertTimeoutPreemptively(Duration.ofSeconds(20), () -> connector.startSsl(plain, "server.test", false, false, false, false, null, false));
			assertEquals("TLSv1.2", connector.getConnectionInfo().get("SSLNegotiatedVersion"));
		}
	}

	@Test
	void serverSocketRequiresTheClientCertificate() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SSLContext context = SSLContext.getInstance("TLS");
			// The client context has trust managers but no key managers, so it has no certificate
			// to present.
			context.init(null, new TrustManager[]{new TrustStoreWrapper(KeyStore.getInstance(new File(TlsTestServer.STORE), "changeit".toCharArray()))}, null);
			CompletableFuture.runAsync(() -> {
				try (SSLSocket client = (SSLSocket) context.getSocketFactory().createSocket(listener.getInetAddress(), listener.getLocalPort())) {
					client.startHandshake();
					client.getInputStream().read();
				} catch (Exception e) {
				}
			});
			SslConnector connector = new SslConnector(null, null);
			connector.setKeyManager(new KeyManagerHolder(0, TlsTestServer.STORE, "changeit", "*"));
			Socket accepted = listener.accept();
			// Bounds reads on the accepted socket so a stalled handshake ends within five seconds.
			accepted.setSoTimeout(5000);
			SettingException e = assertThrows(SettingException.class, () -> connector.startSsl(accepted, null, true, false, true, false, null, false));
			assertTrue(e.getMessage().contains("certificate"), e.getMessage());
		}
	}

	@Test
	void minCipherStrengthKeepsStrongSuitesOfEveryVersion() throws Exception {
		SslConnector connector = unconnected();
		connector.setEnabledCipherSuites("TLS_AES_128_GCM_SHA256; TLS_AES_256_GCM_SHA384; TLS_CHACHA20_POLY1305_SHA256; "
				+ "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256; TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256; TLS_RSA_WITH_3DES_EDE_CBC_SHA");
		connector.setMinCipherStrength(256);
		connector.applyCipherSuites(true);
		// A minimum of 256 keeps the 256-bit AES and ChaCha20 suites in both TLS 1.3 and 1.2
		// naming, drops the AES-128 and 3DES ones, and keeps the input order.
		assertArrayEquals(new String[]{"TLS_AES_256_GCM_SHA384", "TLS_CHACHA20_POLY1305_SHA256", "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256"},
				connector.sslSocket.getEnabledCipherSuites());
	}

	@Test
	void dhePriorityMovesDheSuitesFrontInTheirOrder() throws Exception {
		SslConnector connector = unconnected();
		connector.setEnabledCipherSuites("TLS_DHE_RSA_WITH_AES_128_GCM_SHA256; TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256; "
				+ "TLS_RSA_WITH_AES_128_GCM_SHA256; TLS_DHE_RSA_WITH_AES_256_GCM_SHA384");
		connector.setDhePriority(true);
		connector.applyCipherSuites(true);
		// Both DHE suites lead, in the order they were given.
		assertArrayEquals(new String[]{"TLS_DHE_RSA_WITH_AES_128_GCM_SHA256", "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
				"TLS_RSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"}, connector.sslSocket.getEnabledCipherSuites());
	}

	/**
	 * Gives the connector an unconnected SSLSocket from the default context, so suite filtering
	 * can be checked without a peer or a handshake.
	 */
	private static SslConnector unconnected() throws Exception {
		SslConnector connector = new SslConnector(null, null);
		connector.sslSocket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
		return connector;
	}
}
