package AlvaTro;

public class SelectStatement extends LimitClause
{
	public SelectStatement()
	{
	}

	public SelectStatement(AliasedSource table)
	{
		this.table = table;
	}

	public void setTable(TableName table)
	{
		this.table = new AliasedSource(table.getSchema(), table.getCatalog(), table.getName(), null);
	}

	public void setColumns(NodeList<SqlNode> columns)
	{
		this.columns.clear();
		for (SqlNode column : columns)
		{
			this.columns.add(new ColumnItem(((ColumnReference)column).getName(), null));
		}
	}

	public void setCondition(Condition condition)
	{
		this.condition = condition;
	}
}
