/*
 * A growable byte buffer that writes and reads four-byte big-endian integers alongside raw bytes.
 */
package AlvaTro;

import java.io.ByteArrayOutputStream;

class EncodeBuffer extends ByteArrayOutputStream {

	public void writeInt(int value) {
		// Emits the high byte first, since write keeps only the low eight bits of each shifted
		// value: 0x01020304 becomes 01 02 03 04.
		for ( int shift = 24; shift >= 0; shift -= 8 ) write(value >>> shift);
	}

	@Override
	public void write(byte[] data) {
		writeBytes(data);
	}

	public byte[] toBytes() {
		return toByteArray();
	}

	static int readInt(byte[] buffer, int offset) {
		int value = 0;
		// The & 255 stops a negative byte from sign-extending over bits already gathered; four
		// steps rebuild what writeInt wrote.
		for ( int i = 0; i < 4; i++ ) value = value << 8 | buffer[offset + i] & 255;
		return value;
	}

}
