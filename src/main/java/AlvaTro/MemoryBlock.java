/*
 * A fixed-size heap byte buffer, read and written as unsigned 32-bit values at byte offsets.
 */
package AlvaTro;

import java.nio.ByteBuffer;

class MemoryBlock
{
    private final ByteBuffer data;

    public MemoryBlock(int size) {
        data = ByteBuffer.allocate(size);
    }

    public long read(int offset) {
        // The mask gives the unsigned value, so stored bits that read as int -1 come back as
        // 4294967295.
        return data.getInt(offset) & 0xffffffffL;
    }

    public void write(int offset, long value) {
        // Only the low 32 bits of the value are stored.
        data.putInt(offset, (int)value);
    }
}
