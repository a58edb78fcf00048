/*
 * Checks table sources and column items through the base class hooks and records whether
 * SafetyUtil rejects any table alias or column name; isClean returns true only when neither was
 * found.
 */
package AlvaTro;

class ResultFilter extends ResultFilterBase {
   private boolean hasUnsafeTable = false;
   private boolean hasUnsafeColumn = false;

   public boolean isClean() {
      return !this.hasUnsafeTable && !this.hasUnsafeColumn;
   }

   @Override
   protected AliasedSource checkTable(AliasedSource item) throws Exception {
      if (item != null && !item.isSubquery() && !item.isFunction()) {
         String alias = item.getAlias();
         if (SafetyUtil.isUnsafeName(alias) || SafetyUtil.isReservedName(alias)) {
            this.hasUnsafeTable = true;
            // A flagged item is returned without the base check, and the private flags are never
            // reset, so they hold for the instance's life.
            return item;
         }
      }

      return super.checkTable(item);
   }

   @Override
   protected ColumnItem checkColumn(ColumnItem item) throws Exception {
      if (item instanceof ColumnReference && SafetyUtil.isUnsafeColumn(((ColumnReference)item).getName())) {
         this.hasUnsafeColumn = true;
         return item;
      } else {
         return super.checkColumn(item);
      }
   }
}
