/*
 * Pushes pointers onto a list head, once with nodes placed inside a memory block and once with no
 * block, and pops them back. The head's value counts the entries, and pops return nodes last-in
 * first-out.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class MemoryListNodeTest {

    @Test
    void pushAndPopInsideAMemoryBlock() {
        MemoryBlock block = new MemoryBlock(64);
        MemoryListNode head = new MemoryListNode(block, 0);
        head.push(new MemoryPointer(block, 12), 7);
        head.push(new MemoryPointer(block, 24), 9);
        assertEquals(2, head.getValue());
        // The node pushed at offset 24 is expected to hold 0xffffffff in its first word and its
        // value 9 eight bytes further on, at 32.
        assertEquals(0xffffffffL, block.read(24));
        assertEquals(9, block.read(32));
        MemoryPointer top = head.pop();
        assertEquals(24, top.offset);
        assertEquals(12, head.pop().offset);
        assertEquals(0, head.getValue());
        assertFalse(head.hasNext());
    }

    @Test
    void pushAndPopOnTheHeap() {
        MemoryListNode head = new MemoryListNode();
        head.push(new MemoryPointer(null, 0), 1);
        head.push(new MemoryPointer(null, 0), 2);
        assertEquals(2, head.getValue());
        head.pop();
        assertEquals(1, head.getValue());
        head.pop();
        assertFalse(head.hasNext());
    }
}
