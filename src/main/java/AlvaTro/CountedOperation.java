/*
 * Declares an abstract operation with single and batch execution entry points and a thread-safe
 * reference count that acquire raises and release lowers, returning the new count.
 */
package AlvaTro;

import java.util.concurrent.atomic.AtomicInteger;

abstract class CountedOperation {

  private AtomicInteger refCount = new AtomicInteger(0);

  public abstract Object execute(String tenant, String descriptor, String statement, String query) throws Exception;
  public abstract Object executeBatch(String tenant, String descriptor, String statement, String query) throws Exception;

  public void acquire() {
    refCount.incrementAndGet();
  }

  public int release() {
    return refCount.decrementAndGet();
  }

}
