/*
 * Encodes a string to UTF-8 bytes by delegating to TextCodec.encode.
 */
package AlvaTro;

public final class TextEncoding {

	private TextEncoding() {
	}

	public static byte[] toBytes(String text) {
		return TextCodec.encode(text);
	}
}
