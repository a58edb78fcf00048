/*
 * An enum holding one constant, NODE_SET, built with the JDBC ARRAY type code.
 */
package AlvaTro;

import java.sql.Types;

enum ConfigDefaults {
   NODE_SET(Types.ARRAY);

   final DataType type;

   /**
    * Each constant wraps its java.sql.Types code in a DataType once, when the enum loads.
    */
   ConfigDefaults(int code) {
      this.type = new DataType(code);
   }

   static class DataType {
      private final int code;

      DataType(int code) {
         this.code = code;
      }

      public int getCode() {
         return code;
      }
   }
}
