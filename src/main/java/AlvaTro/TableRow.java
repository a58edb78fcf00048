package AlvaTro;

/**
 * A table as the metadata lists it (CatalogName, SchemaName, TableName, TableType, Description, IsUpdateable,
 * Owner), or the attributes (other:*) of a table of the schema file; other names are read from its attributes.
 */
public class TableRow extends ConfigSource
{
	private final String tableName;

	public TableRow(String catalog, String schema, String name, String type, String description, ColumnMap attributes, boolean updateable, String owner)
	{
		super(attributes);
		tableName = name;
		put("CatalogName", catalog);
		put("SchemaName", schema);
		put("TableName", name);
		put("TableType", type);
		put("Description", description);
		put("IsUpdateable", String.valueOf(updateable));
		put("Owner", owner);
	}

	public TableRow(TableSchema table)
	{
		super(table);
		tableName = table.getName();
	}

	public String getTableName()
	{
		return tableName;
	}
}
