/*
 * Implements a last-in-first-out stack over a Vector whose last element is the top; pop and peek
 * throw SslException 3501 when the stack is empty.
 */
package AlvaTro;

import java.util.Vector;

public class ObjectStack {

  private Vector items = new Vector();

  public void push(Object item) {
    items.add(item);
  }

  public Object pop() throws SslException {
    if (isEmpty()) {
      throw new SslException(3501, "Stack is empty.");
    }
    Object item = items.get(size() - 1);
    items.removeElementAt(size() - 1);
    return item;
  }

  public Object peek() throws SslException {
    if (isEmpty()) {
      throw new SslException(3501, "Stack is empty.");
    }
    return items.get(size() - 1);
  }

  public int size() {
    return items.size();
  }

  public boolean isEmpty() {
    return size() == 0;
  }

  public void clear() {
    items.clear();
  }

  // Return the element at the given offset from the top of the stack.
  public Object peekAt(int offset) {
    // Offset 0 is the top. An offset at or past the size gives a negative index, and the Vector
    // throws; for example size 3 and offset 3 give index -1.
    return items.get(size() - offset - 1);
  }

}
