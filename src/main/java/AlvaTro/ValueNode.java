/*
 * Wraps one mutable value as a ComparableNode leaf. It reports whether the value is null, orders
 * nodes by the value's own compareTo, and gives the generic JAVA_OBJECT type code and precedence
 * 0.
 */
package AlvaTro;

import java.sql.Types;

class ValueNode implements ComparableNode {
   private Object value;

   public ValueNode(Object value) {
      this.value = value;
   }

   @Override
   public Object getValue() {
      return value;
   }

   @Override
   public void setValue(Object value) {
      this.value = value;
   }

   @Override
   public boolean isNull() {
      return value == null;
   }

   @Override
   @SuppressWarnings({"unchecked", "rawtypes"})
   public int compareWith(ComparableNode other, NodeContext context) {
      // The held value must implement Comparable and accept the other node's value, or the cast or
      // compareTo throws; the context is not read.
      return ((Comparable) value).compareTo(other.getValue());
   }

   @Override
   public int getTypeCode() {
      return Types.JAVA_OBJECT;
   }

   @Override
   public int getPrecedence() {
      return 0;
   }
}
