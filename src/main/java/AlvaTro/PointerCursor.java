/*
 * Stores a second int in the block at offset + 8, or in a local field when there is no block.
 */
package AlvaTro;

class PointerCursor extends MemoryListNode
{
    private int value2;

    public PointerCursor(MemoryBlock block, int offset) {
        super(block, offset);
    }

    public void setValue2(int value) {
        if (block == null) {
            value2 = value;
        }
        else
        {
            block.write(offset + 8, value);
        }
    }
}
