package AlvaTro;

import java.io.ByteArrayOutputStream;

// Builds DER output; wrap turns the bytes written so far into the content of one tagged element.
class ByteBuilder extends ByteArrayOutputStream {

	@Override
	public void write(byte[] data) {
		writeBytes(data);
	}

	public void append(byte[] data) {
		writeBytes(data);
	}

	public void wrap(int tag) {
		byte[] content = toByteArray();
		reset();
		write(tag);
		if (content.length < 128) {
			write(content.length);
		} else {
			int count = (39 - Integer.numberOfLeadingZeros(content.length)) / 8;
			write(0x80 | count);
			for (int shift = 8 * (count - 1); shift >= 0; shift -= 8) write(content.length >>> shift);
		}
		writeBytes(content);
	}

	public void writeTag(int tag) {
		wrap(tag);
	}
}
