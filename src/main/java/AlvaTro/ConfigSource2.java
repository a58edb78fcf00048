package AlvaTro;

/**
 * A table as the metadata lists it (CatalogName, SchemaName, TableName, TableType, Description, IsUpdateable,
 * Owner); other names are read from its attributes (the schema file's table).
 */
public class ConfigSource2 extends ConfigSource
{
	public ConfigSource2(String catalog, String schema, String name, String type, String description, ColumnMap attributes, boolean updateable, String owner)
	{
		super(attributes);
		put("CatalogName", catalog);
		put("SchemaName", schema);
		put("TableName", name);
		put("TableType", type);
		put("Description", description);
		put("IsUpdateable", String.valueOf(updateable));
		put("Owner", owner);
	}

	public String getTableName()
	{
		return get("TableName");
	}
}
