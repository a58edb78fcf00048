/*
 * Has a fixed number of slots. register fills a slot with a public method of the target's class,
 * found by name and parameter types. invoke then calls the method in that slot on the target.
 */
package AlvaTro;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// calls a target's public methods by name, each registered under a slot
class MethodInvoker {

   private final Object target;
   private final Method[] methods;

   MethodInvoker(Object target, int slots) {
      this.target = target;
      this.methods = new Method[slots];
   }

   void register(int slot, String name, Class[] params) throws NoSuchMethodException {
      // getMethod also finds inherited public methods. An unknown name or signature throws
      // NoSuchMethodException, and a slot past the array end throws
      // ArrayIndexOutOfBoundsException.
      methods[slot] = target.getClass().getMethod(name, params);
   }

   Object invoke(int slot, Object... args) throws Exception {
      try {
         // Invoking a slot that was never registered throws NullPointerException.
         return methods[slot].invoke(target, args);
      } catch (InvocationTargetException e) {
         // Rethrows the called method's own exception so callers see it directly; a cause that is
         // an Error stays wrapped.
         throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
      }
   }
}
