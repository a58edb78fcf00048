/*
 * Drives TlsClientWrapper by hand against a real TlsTestServer. Recorder writes every byte the
 * wrapper wants to send onto the socket and logs each callback as text in events. feedUntil reads
 * socket bytes and passes them to feedData until a condition holds or the stream ends. The calls
 * go in a fixed order: construct the wrapper, call connect() to start the handshake, feed until
 * "handshake;" is logged, then send data with feedFragment.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class TlsClientWrapperTest {

	static class Recorder implements TlsListener {
		final OutputStream out;
		final boolean acceptAll;
		final StringBuilder events = new StringBuilder();
		/**
		 * Holds the issues text from the most recent verifyCertificate call, for the test to
		 * inspect.
		 */
		String issues;

		Recorder(Socket socket, boolean acceptAll) throws IOException {
			this.out = socket.getOutputStream();
			this.acceptAll = acceptAll;
		}

		public void writeData(byte[] data, int offset, int count) {
			try {
				out.write(data, offset, count);
			} catch (IOException e) {
				// The listener interface throws no checked exception here, so socket errors are
				// wrapped unchecked.
				throw new UncheckedIOException(e);
			}
		}

		public void verifyCertificate(byte[] thumbprint, String chain, String issues, String subject, boolean[] accept) {
			this.issues = issues;
			events.append("verify ").append(subject).append(";");
			// Only ever sets acceptance to true: with acceptAll false, the flag keeps whatever
			// value it arrived with.
			accept[0] |= acceptAll;
		}

		public void handshakeComplete() {
			events.append("handshake;");
		}

		public void deliverData(byte[] data, int offset, int count) {
			events.append(new String(data, offset, count)).append(";");
		}

		public void reportAlert(int level, String message) {
			events.append("alert ").append(level).append(";");
		}

		public void close() {
			events.append("close;");
		}
	}

	private static void feedUntil(TlsClientWrapper client, InputStream in, BooleanSupplier done) throws Exception {
		byte[] buf = new byte[4096];
		while (!done.getAsBoolean()) {
			int n = in.read(buf);
			// Math.max keeps the count at zero when read returns -1, so a final empty feed is made
			// before the loop stops.
			client.feedData(buf, 0, Math.max(n, 0));
			if (n < 0) {
				return;
			}
		}
	}

	@Test
	void handshakeDataAndCloseThroughFedBytes() throws Exception {
		try (TlsTestServer server = new TlsTestServer(); Socket socket = server.connect()) {
			Recorder listener = new Recorder(socket, true);
			TlsClientWrapper client = new TlsClientWrapper(listener);
			client.connect();
			feedUntil(client, socket.getInputStream(), () -> listener.events.indexOf("handshake;") >= 0);
			// The client asked for no server name, so the server's list of requested names is
			// empty.
			assertEquals(List.of(), server.serverNames.get());
			// The issues text is non-empty for the test certificate, so the handshake goes on only
			// because acceptAll is true.
			assertFalse(listener.issues.isEmpty());
			assertEquals("TLSv1.3", client.getProperty("SSLNegotiatedVersion"));

			client.feedFragment("ping".getBytes(), 0, 4, 0);
			feedUntil(client, socket.getInputStream(), () -> listener.events.indexOf("close;") >= 0);
			// The server upper-cases "ping", and its close after replying is reported as "close;".
			assertEquals("verify CN=localhost;handshake;PING;close;", listener.events.toString());
		}
	}

	@Test
	void rejectedCertificateEndsWithFatalAlert() throws Exception {
		try (TlsTestServer server = new TlsTestServer(); Socket socket = server.connect()) {
			Recorder listener = new Recorder(socket, false);
			TlsClientWrapper client = new TlsClientWrapper(listener);
			client.connect();
			// Without acceptance the wrapper throws SettingRuntimeException while bytes are fed,
			// and it reports a level 2 alert; the server's handshake then fails, so serverNames
			// completes with an exception.
			assertThrows(SettingRuntimeException.class, () -> feedUntil(client, socket.getInputStream(), () -> false));
			assertEquals("verify CN=localhost;alert 2;", listener.events.toString());
			assertThrows(Exception.class, server.serverNames::get);
		}
	}
}
