/*
 * Checks a sorted set of value nodes: duplicates are dropped, nulls sort before other values, and
 * in mode 12 a lookup matches across types through the context's text conversion.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NodeTreeMapTest {

   /**
    * The context converts any value with String.valueOf and ignores strict.
    */
   private final NodeContext toText = strict -> String::valueOf;

   @Test
   void keepsDistinctNodesNullsFirst() {
      NodeTreeMap set = new NodeTreeMap(4, toText);
      for (Object value : new Object[] { 3, null, 1, 3, null }) {
         set.addIfAbsent(new ValueNode(value));
      }
      assertEquals(3, set.size());
      assertTrue(set.firstKey().isNull());
      assertEquals(3, set.lastKey().getValue());
      assertFalse(set.contains(new ValueNode(2)));
   }

   @Test
   void mode12LooksUpTheConvertedValue() {
      NodeTreeMap set = new NodeTreeMap(12, toText);
      set.addIfAbsent(new ValueNode("5"));
      // The stored string "5" and the integer 5 match, so mode 12 compares converted values.
      assertTrue(set.contains(new ValueNode(5)));
      assertFalse(set.contains(new ValueNode(6)));
   }
}
