/*
 * Pushes two strings and checks last-in first-out order, that peekAt counts down from the top, and
 * that popping or peeking an empty stack throws SslException.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ObjectStackTest {

  @Test
  void popsInReverseOrderAndRefusesWhenEmpty() throws Exception {
    ObjectStack stack = new ObjectStack();
    stack.push("a");
    stack.push("b");
    assertEquals("b", stack.peek());
    // Index 0 is the top, so 1 is the element below it.
    assertEquals("a", stack.peekAt(1));
    assertEquals("b", stack.pop());
    assertEquals("a", stack.pop());
    SslException e = assertThrows(SslException.class, stack::pop);
    assertEquals("Stack is empty.", e.getMessage());
    assertThrows(SslException.class, stack::peek);
  }
}
