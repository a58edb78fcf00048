/*
 * A block plus a byte offset into it. asCursor wraps both in a PointerCursor.
 */
package AlvaTro;

class MemoryPointer
{
    final MemoryBlock block;
    final int offset;

    public MemoryPointer(MemoryBlock block, int offset) {
        this.block = block;
        this.offset = offset;
    }

    public static PointerCursor asCursor(MemoryPointer pointer) {
        return new PointerCursor(pointer.block, pointer.offset);
    }
}
