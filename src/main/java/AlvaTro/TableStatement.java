package AlvaTro;

/**
 * A query whose rows fill a table: SELECT the query's columns INTO the query's table FROM this statement's table.
 */
public class TableStatement extends SqlNode
{
	private TableName table;
	private SelectStatement query;

	public TableStatement(TableName table)
	{
		this.table = table;
	}

	public TableName getTable()
	{
		return table;
	}

	public void setTable(TableName table)
	{
		this.table = table;
	}

	public SelectStatement getQuery()
	{
		return query;
	}

	public void setQuery(SelectStatement query)
	{
		this.query = query;
	}
}
