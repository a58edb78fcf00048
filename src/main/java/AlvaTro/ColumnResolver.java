package AlvaTro;

/**
 * Resolves column items by their position in a list of items.
 */
class ColumnResolver extends FieldResolver {
  // The items that columns are looked up in.
  private ItemList<ColumnItem> items;
  
  // A second list of items; stored but not used for resolution.
  private ItemList<ColumnItem> otherItems;
  
  // The fields matching {@link #items} by position.
  private Column[] baseFields;
  
  // Optional fields returned in place of {@link #baseFields}.
  private Column[] overrideFields;
  
  /**
   * Initializes this instance.
   * @param items The items that columns are looked up in.
   * @param otherItems A second list of items.
   * @param overrideFields The optional fields returned in place of the base fields.
   * @param baseFields The fields matching the items by position.
   */
  public ColumnResolver(ItemList<ColumnItem> items,
      ItemList<ColumnItem> otherItems,
      Column[] overrideFields,
      Column[] baseFields) {
    this.items = items;
    this.otherItems = otherItems;
    this.baseFields = baseFields;
    this.overrideFields = overrideFields;
  }
  
  /**
   * Finds the specified <code>column</code> to resolve; returns null when it is not among the items.
   */
  @Override
  public Column resolve(AliasedSource source, ColumnItem column) throws Exception {
    // The lookup relies on item equality. baseFields, and overrideFields when given, must line up
    // with items by position.
    int pos = items.indexOf(column);
    
    if (pos > -1) {
      Column baseField = baseFields[pos];
      // Without overrides, the base field is also used as the override.
      Column overrideField = overrideFields == null ? baseField : overrideFields[pos];
      ColumnItem origItem = items.get(pos);
      
      // Use the original item's name and alias if present.
      String colName = origItem.getName() == null ? baseField.getName() : origItem.getName();
      String colAlias = origItem.getAlias() == null ? baseField.getAlias() : origItem.getAlias();

      // The new column takes the item's position and qualifier, and no table.
      return ColumnFactory.create(pos,
          origItem.getQualifier(),
          null,
          colName,
          colAlias,
          overrideField);
    }
    else {
      return null;
    }
  }
}
