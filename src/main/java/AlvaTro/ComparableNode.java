/*
 * A node with a settable value, compared with other nodes under a NodeContext.
 */
package AlvaTro;

interface ComparableNode {
   Object getValue();

   void setValue(Object value);

   boolean isNull();

   int compareWith(ComparableNode other, NodeContext context);

   int getTypeCode();

   int getPrecedence();
}
