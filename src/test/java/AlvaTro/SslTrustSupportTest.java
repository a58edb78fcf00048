/*
 * Checks three parts of SslTrustSupport: how a server-certificate setting reaches a component,
 * which TrustStore the validator settings produce, and which trusted auth type is read back.
 * Component records each setSSLAcceptServerCert overload it receives in calls. Each TrustStore is
 * judged by a real handshake in exchange(), so a good store yields the server's upper-cased reply
 * and a failed store yields SSLHandshakeException.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.junit.jupiter.api.Test;

class SslTrustSupportTest {

	public static class Component extends ConfigComponent {
		final StringBuilder calls = new StringBuilder();

		public void setSSLAcceptServerCert(String file) {
			calls.append("file ").append(file).append(';');
		}

		public void setSSLAcceptServerCert(int storeType, String store, String password, String subject) {
			// Records the store's length rather than its text, which keeps the expected string
			// short; the test compares it with the trimmed PEM length.
			calls.append(storeType).append(' ').append(store.length()).append(' ').append(subject).append(';');
		}
	}

	@Test
	void configureServerCertFromStarFileAndEncodedValue() throws Exception {
		String encoded = Files.readString(Paths.get(TlsTestServer.CERT));
		// In the three cases, "*" reaches neither overload, the PEM file path goes to the file
		// overload, and the PEM text itself goes to the store overload with type 9 and subject
		// "*".
		for (String cert : new String[]{"*", TlsTestServer.CERT, encoded}) {
			Component component = new Component();
			SslTrustSupport.configureServerCert(component, cert, null);
			assertEquals(cert.trim(), component.config("SSLServerCACerts"));
			// cert == encoded is an identity test on the array element, so only the third case
			// expects the store form, e.g. "9 <trimmed length> *;".
			assertEquals(cert.equals("*") ? "" : cert == encoded ? "9 " + encoded.trim().length() + " *;" : "file " + cert + ";", component.calls.toString());
		}
	}

	@Test
	void trustStoreFromSettingsChecksTheServer() throws Exception {
		ConfigSource off = new ConfigSource();
		off.set("UsePlatformSSLValidator", "false");
		// With the platform validator off, the shared NoOpTrustStore instance comes back; it is
		// compared by identity.
		assertSame(NoOpTrustStore.INSTANCE, SslTrustSupport.createTrustStoreFromConfig(off));
		ConfigSource store = new ConfigSource();
		store.set("UsePlatformSSLValidator", "true");
		store.set("JavaTrustStorePath", TlsTestServer.STORE);
		store.set("JavaTrustStoreType", "PKCS12");
		store.set("JavaTrustStorePassword", "changeit");
		// The trust store is the same PKCS12 file the server takes its key from, so the handshake
		// passes and "ping" comes back as "PING".
		assertEquals("PING", exchange(SslTrustSupport.createTrustStoreFromConfig(store)));
	}

	@Test
	void badTrustStorePathFailsEveryCertificate() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		Logger logger = new Logger(new PrintStream(log, true), 1);
		Map<String, String> settings = Map.of("UsePlatformSSLValidator", "true", "JavaTrustStorePath", "missing.p12", "JavaTrustStoreType", "PKCS12");
		TrustStore trust = SslTrustSupport.createTrustStoreFromContext(new ConfigContext() {
			public String get(String name) {
				return settings.get(name);
			}

			public Logger getLogger() {
				return logger;
			}
		});
		// A missing store file gives the shared FailedTrustStore and a logged failure, and any
		// handshake through it is refused.
		assertSame(FailedTrustStore.INSTANCE, trust);
		assertTrue(log.toString().startsWith("[SSL] Failed to initialize platform SSL validator."), log.toString());
		assertThrows(SSLHandshakeException.class, () -> exchange(trust));
	}

	@Test
	void trustedAuthTypeIsAskedOfKnownComponents() {
		jvd component = new jvd();
		component.config("CheckTrustedAuthType=ECDHE_ECDSA");
		assertEquals("ECDHE_ECDSA", SslTrustSupport.getTrustedAuthType(component));
		// A component without that setting yields an empty string.
		assertEquals("", SslTrustSupport.getTrustedAuthType(new Component()));
	}

	private static String exchange(TrustStore trust) throws Exception {
		try (TlsTestServer server = new TlsTestServer(); Socket plain = server.connect()) {
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers and random source leave the JSSE defaults; the only trust manager
			// is the one under test.
			context.init(null, new TrustManager[]{trust}, null);
			SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(plain, "localhost", plain.getPort(), true);
			socket.getOutputStream().write("ping".getBytes());
			return TlsTestServer.read(socket.getInputStream());
		}
	}
}
