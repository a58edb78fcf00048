package AlvaTro;

class ResultFilter extends ResultFilterBase {
   private boolean hasUnsafeResult = false;
   private boolean hasUnsafeType = false;

   public boolean isClean() {
      return !this.hasUnsafeResult && !this.hasUnsafeType;
   }

   @Override
   protected AliasedSource checkResult(AliasedSource item) throws Exception {
      if (item != null && !item.isSubquery() && !item.isFunction()) {
         String alias = item.getAlias();
         if (SafetyUtil.isUnsafeName(alias) || SafetyUtil.isReservedName(alias)) {
            this.hasUnsafeResult = true;
            return item;
         }
      }

      return super.checkResult(item);
   }

   @Override
   protected ColumnItem checkType(ColumnItem item) throws Exception {
      if (item instanceof ColumnReference && SafetyUtil.isUnsafeColumn(((ColumnReference)item).getName())) {
         this.hasUnsafeType = true;
         return item;
      } else {
         return super.checkType(item);
      }
   }
}
