/*
 * Converts between strings and UTF-8 bytes. The private constructor blocks instantiation, so only
 * the static methods are used.
 */
package AlvaTro;

import java.nio.charset.StandardCharsets;

public final class TextCodec {

	private TextCodec() {
	}

	public static byte[] encode(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static String decode(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}
}
