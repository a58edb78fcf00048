package AlvaTro;

interface SslNode {
   Object getValue();

   void setValue(Object value);

   boolean isNull();

   int compareWith(SslNode other, NodeContext context);

   int getTypeCode();

   int getPrecedence();
}
