package AlvaTro;

/**
 * The attributes (other:*) of a table, with its name.
 */
public class ConfigSource2 extends ConfigSource
{
	private final String tableName;

	public ConfigSource2(TableSchema table)
	{
		super(table);
		tableName = table.getName();
	}

	public String getTableName()
	{
		return tableName;
	}
}
