package AlvaTro;

/**
 * A DER element. decode reads the tag and length at an offset and hands the content to
 * decodeContent; while the data is incomplete, decoded stays false and the offset reached is
 * returned, so that decoding can start again once more data has come.
 */
abstract class EncodedElement {
	int tag;
	int length;
	boolean decoded;

	public abstract void encode(ByteBuilder data) throws SettingException;

	public int decode(byte[] data, int offset) {
		decoded = false;
		if (offset + 2 > data.length) { return offset; }
		int contentOffset = offset + 2;
		int contentLength = data[offset + 1] & 255;
		if (contentLength > 127) {
			int count = contentLength & 127;
			if (contentOffset + count > data.length) { return offset; }
			contentLength = 0;
			while (count-- > 0) { contentLength = contentLength << 8 | data[contentOffset++] & 255; }
		}
		tag = data[offset] & 255;
		length = contentLength;
		return decodeContent(data, contentOffset);
	}

	protected abstract int decodeContent(byte[] data, int offset);

	protected int finishDecode(byte[] data, int offset) {
		decoded = true;
		return offset;
	}

	protected int peekTag(byte[] data, int offset) {
		return data[offset] & 255;
	}
}
