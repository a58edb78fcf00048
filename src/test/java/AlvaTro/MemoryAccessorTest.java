/*
 * Copies bytes from native memory into part of an array, then reads little-endian integers of a
 * given width back out of that array.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MemoryAccessorTest {
	@Test
	void copiesFromAnAddressAndReadsLongs() {
		long address = UnsafeUtil.UNSAFE.allocateMemory(4);
		try {
			for (int i = 0; i < 4; i++) UnsafeUtil.UNSAFE.putByte(address + i, (byte) (i + 1));
			byte[] bytes = new byte[6];
			MemoryAccessor accessor = new MemoryAccessor();
			accessor.copyToArray(address, bytes, 1, 4);
			assertArrayEquals(new byte[] { 0, 1, 2, 3, 4, 0 }, bytes);
			// Little-endian: bytes[2] = 2 is the low byte and bytes[3] = 3 the next, giving
			// 0x0302; five bytes from index 0 give 0x0403020100.
			assertEquals(0x0302, accessor.readLong(bytes, 2, 2));
			assertEquals(0x0403020100L, accessor.readLong(bytes, 0, 5));
		} finally {
			UnsafeUtil.UNSAFE.freeMemory(address);
		}
	}
}
