package AlvaTro;

/**
 * The column map of a modification: the key columns of its table, by which each row is handed to the provider.
 */
public class StatementBuilder
{
	public NodeList<SqlNode> build(Connection connection, ModificationCommand command) throws ApiException
	{
		return keys(connection.getTable(command.getTable().getName(), true));
	}

	public static NodeList<SqlNode> keys(TableSchema table)
	{
		NodeList<SqlNode> keys = new NodeList<SqlNode>();
		for (Column column : table.getColumns())
		{
			if (column.isKey()) keys.add(new KeyColumn(column.getName()));
		}
		return keys;
	}
}
