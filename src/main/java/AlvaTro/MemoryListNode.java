/*
 * Implements a singly linked list whose nodes are either plain objects or slots in a MemoryBlock.
 * A block-backed node keeps its value at offset+0 and the next node's offset at offset+4. The
 * head's value holds the element count, which push and pop keep in step.
 */
package AlvaTro;

class MemoryListNode
{
    MemoryBlock block = null;
    int offset;
    private long value;
    private MemoryListNode next;

    public MemoryListNode() {
    }

    public MemoryListNode(MemoryBlock block, int offset) {
        this.block = block;
        this.offset = offset;
    }

    public long getValue() {
        if (block == null) {
            return value;
        }

        return block.read(offset + 0);
    }

    public void setValue(long value) {
        if (block == null) {
            this.value = value;
        }
        else
        {
            block.write(offset + 0, value);
        }
    }

    public MemoryListNode getNext() {
        if (block == null) {
            return next;
        }

        // Offset 0 marks the end of the chain, so no linked node can sit at offset 0. Each call
        // returns a new node object over the same memory.
        int next = (int)block.read(offset + 4);
        if (next == 0) {
            return null;
        }

        return new MemoryListNode(block, next);
    }

    public void setNext(MemoryListNode next) {
        // No-op check on a fixed offset
        if (next != null && next.offset == 20952968)
        {
        }

        if (block == null) {
            this.next = next;
        }
        else
        {
            block.write(offset + 4, (next == null ? 0L : next.offset));
        }
    }

    public boolean hasNext() {
        return (getNext() != null);
    }

    public void insertNode(MemoryListNode node) {
        node.setNext(getNext());
        setNext(node);
    }

    /**
     * Requires a following node; the one after it, possibly null, becomes the new successor.
     */
    public void removeNext() {
        setNext(getNext().getNext());
    }

    /**
     * Unlinks the first node after the head, decrements the count and returns a pointer to that
     * node; the list must not be empty.
     */
    public MemoryPointer pop() {
        MemoryListNode node = getNext();
        removeNext();
        setValue(getValue() - 1);
        return toPointer(node);
    }

    public static MemoryPointer toPointer(MemoryListNode node)
    {
        return new MemoryPointer(node.block, node.offset);
    }

    /**
     * Inserts right after the head, so the list behaves as a stack, then sets both values on the
     * new node.
     */
    public void push(MemoryPointer pointer, int value) {
        PointerCursor node = MemoryPointer.asCursor(pointer);
        insertNode(node);
        node.setValue(0xffffffffL);
        node.setValue2(value);
        setValue(getValue() + 1);
    }
}
