/*
 * Tests two stream helpers. BufferedResponseWriter turns each item into text through a
 * ResponseEncoder and writes it straight to response.out, writeResponse adds the encoded result,
 * and an I/O failure becomes an ApiException. LineEndingInputStream rewrites every line ending as
 * CRLF.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class StreamsTest {

	@Test
	void bufferedResponseWriterPassesEachEncodedItemOn() throws ApiException {
		ResultItem first = new ResultItem();
		ServiceResponse response = new ServiceResponse();
		response.result = new ResultItem();
		ResponseEncoder encoder = new ResponseEncoder() {
			@Override
			public String encodeItem(EncodableItem item) {
				// Only the first item has any text; other items encode to "", so the second write
				// at the end adds nothing to the output.
				return item.item == first ? "<row header='" + item.header + "'/>" : "";
			}

			@Override
			public String encodeResult(EncodableItem result, Object options) {
				return result.item == response.result ? "<end/>" : null;
			}
		};
		BufferedResponseWriter writer = new BufferedResponseWriter(encoder);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		response.out = out;
		writer.write(response, first);
		// The first item is written with header false, and its text is on the stream before
		// writeResponse is called.
		assertEquals("<row header='false'/>", out.toString(StandardCharsets.UTF_8));
		writer.write(response, new ResultItem());
		writer.writeResponse(response);
		assertEquals("<row header='false'/><end/>", out.toString(StandardCharsets.UTF_8));

		response.out = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("closed");
			}
		};
		// A stream that fails on every byte makes write throw ApiException, whose code is
		// "rsb:repsonse" as spelled and whose message ends with the I/O error text.
		ApiException e = assertThrows(ApiException.class, () -> writer.write(response, first));
		assertEquals("rsb:repsonse", e.getCode());
		assertTrue(e.getMessage().endsWith("closed"));
	}

	@Test
	void lineEndingInputStreamWritesCrLf() throws IOException {
		// LF, CRLF and a lone CR each become CRLF; "d\r\r\n" becomes "d\r\n\r\n" because the lone
		// CR and the CRLF that follows count as two line ends.
		byte[] source = "a\nb\r\nc\rd\r\r\ne\n".getBytes(StandardCharsets.US_ASCII);
		LineEndingInputStream in = new LineEndingInputStream(new ByteArrayInputStream(source));
		byte[] buffer = new byte[64];
		int n = in.read(buffer, 0, buffer.length);
		assertEquals("a\r\nb\r\nc\r\nd\r\n\r\ne\r\n", new String(buffer, 0, n, StandardCharsets.US_ASCII));
		// Once the source is used up, the next read reports end of stream with -1.
		assertEquals(-1, in.read(buffer, 0, buffer.length));
	}
}
