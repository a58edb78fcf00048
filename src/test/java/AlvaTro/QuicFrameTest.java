/*
 * Encodes RESET_STREAM and PATH_CHALLENGE frames into one buffer and checks the bytes. It then
 * decodes them back and checks that out-of-range values and short input fail.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.BufferUnderflowException;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class QuicFrameTest {
	static byte[] hex(String s) {
		return HexFormat.of().parseHex(s);
	}

	// The variable-length integers are the examples of RFC 9000, appendix A.1.
	@Test
	void framesEncodeAndDecodeRfc9000VarInts() {
		FrameBuffer out = new FrameBuffer();
		new ResetStreamFrame(151288809941952652L, 494878333, 15293).encode(out);
		PathChallengeFrame challenge = new PathChallengeFrame();
		challenge.data = hex("0102030405060708");
		challenge.encode(out);
		// Each frame writes its type as a varint and then its fields; the three RESET_STREAM
		// values take eight, four and two bytes, and the PATH_CHALLENGE data follows its type raw.
		assertEquals("04" + "c2197c5eff14e88c" + "9d7f3e7d" + "7bbd" + "1a" + "0102030405060708", HexFormat.of().formatHex(out.toByteArray()));

		FrameBuffer in = new FrameBuffer(out.toByteArray());
		// decode reads only the body, so the type varint is read first: 4 before RESET_STREAM, and
		// later 26 (0x1a) before PATH_CHALLENGE.
		assertEquals(4, in.readVarLong());
		ResetStreamFrame reset = new ResetStreamFrame();
		reset.decode(in);
		assertEquals("RESET_STREAM: (StreamId: 151288809941952652, AppErrorCode: 494878333, FinalSize: 15293)", reset.toString());
		assertEquals(26, in.readVarLong());
		PathChallengeFrame read = new PathChallengeFrame();
		read.decode(in);
		assertEquals("PATH_CHALLENGE: (Data: 0102030405060708)", read.toString());

		// The one-byte 0x25 and the two-byte 0x4025 both decode to 37.
		reset.decode(new FrameBuffer(hex("25" + "4025" + "00")));
		assertEquals(37, reset.streamId);
		assertEquals(37, reset.appErrorCode);
	}

	@Test
	void outOfRangeAndTruncatedFramesFail() {
		// Varints hold at most 2^62 - 1, so 1 << 62 is refused, and so is a negative value.
		assertThrows(IllegalArgumentException.class, () -> new ResetStreamFrame(1L << 62, 0, 0).encode(new FrameBuffer()));
		assertThrows(IllegalArgumentException.class, () -> new ResetStreamFrame(0, -1, 0).encode(new FrameBuffer()));
		// Seven data bytes are one short of PATH_CHALLENGE's eight, and in 04259d7f the last
		// varint announces more bytes than remain.
		assertThrows(BufferUnderflowException.class, () -> new PathChallengeFrame().decode(new FrameBuffer(hex("01020304050607"))));
		assertThrows(BufferUnderflowException.class, () -> new ResetStreamFrame().decode(new FrameBuffer(hex("04259d7f"))));
	}
}
