/*
 * Copies length bytes starting at offset into a new array with Arrays.copyOfRange.
 */
package AlvaTro;

import java.util.Arrays;

class Bytes {

	static byte[] copyRange(byte[] src, int offset, int length) {
		return Arrays.copyOfRange(src, offset, offset + length);
	}
}
