/*
 * Keeps ComparableNode keys in a sorted map with one shared placeholder value, so it works as a
 * sorted set of nodes that is itself a ComparableNode. Ordering comes from the nested comparator,
 * which uses the same NodeContext the map holds. addIfAbsent goes through contains, which in mode
 * 12 tests a node built from the converted value rather than the node itself.
 */
package AlvaTro;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * The default map implementation for containers of ComparableNode value objects. 
 */
@SuppressWarnings("serial")
class NodeTreeMap extends TreeMap<ComparableNode, Object> implements ComparableNode {
   private int mode;
   private NodeContext context;

   private static Object PRESENT = new Object();

   
   
   public static class NodeComparator implements Comparator<Object> {
      private NodeContext context;
      public NodeComparator (NodeContext context) {
         this.context = context;
      }
      
      @Override
      public int compare(Object s1, Object s2) {
         return compareNodes((ComparableNode)s1, (ComparableNode)s2);
      }
      
      /**
       * Null nodes sort before every non-null node and are equal to each other. Only two non-null
       * nodes reach compareWith, which receives the comparator's context.
       */
      public int compareNodes(ComparableNode n1, ComparableNode n2) {
         if (n1.isNull()) {
            return (n2.isNull()) ? 0 : Integer.MIN_VALUE + 1;
         } else if (n2.isNull()) {
            return Integer.MAX_VALUE;
         }
         return n1.compareWith(n2, context);
      }
   }
   
   
   

   public NodeTreeMap(int mode, NodeContext context) {
      super(new NodeComparator(context));
      this.mode = mode;
      this.context = context;
   }
   
   public boolean contains(ComparableNode node) {
      // In mode 12 a non-null node is looked up by its converted value.
      if (mode == 12 && ! node.isNull()) {
         node = new ValueNode(context.getConverter(false).convert(node.getValue()));
      }
      return this.containsKey(node);
   }
   
   @Override
   public Object getValue() {
      return null;
   }

   @Override
   public void setValue(Object value) {
      // NO-OP
   }

   /**
    * An empty set counts as a null node, so a NodeComparator places it before any non-null node.
    */
   @Override
   public boolean isNull() {
      return this.size() == 0;
   }

   @Override
   public int compareWith(ComparableNode other, NodeContext context) {
      return 0;
   }

   @Override
   public int getTypeCode() {
      return ConfigDefaults.NODE_SET.type.getCode();
   }

   @Override
   public int getPrecedence() {
      return -99;
   }

   public void addIfAbsent(ComparableNode node) {
      if (! this.contains(node)) {
         this.put(node, PRESENT);
      }
   }




}
