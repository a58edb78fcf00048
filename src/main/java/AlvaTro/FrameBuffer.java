package AlvaTro;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

// Reads frames from the bytes it was given and collects the bytes written; integers are RFC 9000 variable-length integers.
class FrameBuffer
{
    private final ByteBuffer input;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    public FrameBuffer() {
        this(new byte[0]);
    }

    public FrameBuffer(final byte[] data) {
        input = ByteBuffer.wrap(data);
    }

    public byte[] readBytes(final int count) {
        final byte[] bytes = new byte[count];
        input.get(bytes);
        return bytes;
    }

    // The two top bits of the first byte give the length (1, 2, 4 or 8 bytes); the rest is the value, big-endian.
    public long readVarLong() {
        final int first = input.get() & 0xff;
        long value = first & 0x3f;
        for (int i = (1 << (first >> 6)) - 1; i > 0; i--) {
            value = value << 8 | input.get() & 0xff;
        }
        return value;
    }

    public void writeVarInt(final int value) {
        writeVarLong(value);
    }

    // Writes the shortest form.
    public void writeVarLong(final long value) {
        if (value < 0 || value >= 1L << 62) {
            throw new IllegalArgumentException("Value out of range for a variable-length integer: " + value);
        }
        final int lengthCode = value < 1 << 6 ? 0 : value < 1 << 14 ? 1 : value < 1 << 30 ? 2 : 3;
        final int length = 1 << lengthCode;
        for (int i = length - 1; i >= 0; i--) {
            final int b = (int) (value >>> 8 * i) & 0xff;
            output.write(i == length - 1 ? b | lengthCode << 6 : b);
        }
    }

    public void writeBytes(final byte[] bytes) {
        output.writeBytes(bytes);
    }

    public byte[] toByteArray() {
        return output.toByteArray();
    }
}
