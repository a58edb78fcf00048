/*
 * Stores an empty string for a null value, which Hashtable would reject.
 */
package AlvaTro;

import java.util.Hashtable;

class SessionAttributes {

   static void put(Hashtable attributes, String name, String value) {
      attributes.put(name, value == null ? "" : value);
   }
}
