package AlvaTro;

public class SelectStatement extends LimitClause
{
	protected boolean distinct;
	protected ItemList<Cursor> groupBy = new ItemList<Cursor>();
	protected Condition having;

	public boolean isDistinct()
	{
		return distinct;
	}

	public ItemList<Cursor> getGroupBy()
	{
		return groupBy;
	}

	public Condition getHaving()
	{
		return having;
	}

	public ItemList<AliasedSource> getSources()
	{
		ItemList<AliasedSource> sources = new ItemList<AliasedSource>();
		if (table != null) sources.add(table);
		return sources;
	}

	public ItemList<Condition> getConditions()
	{
		ItemList<Condition> conditions = new ItemList<Condition>();
		if (condition != null) conditions.add(condition);
		return conditions;
	}

	public ItemList<Cursor> getSelectItems()
	{
		ItemList<Cursor> items = new ItemList<Cursor>();
		items.addAll(columns);
		return items;
	}

	/**
	 * Whether the engine must compute the select list itself: functions, aggregates, GROUP BY or DISTINCT.
	 */
	public boolean isClientSide()
	{
		if (distinct || !groupBy.isEmpty()) return true;
		for (ColumnItem item : columns)
		{
			if (item instanceof FunctionCall) return true;
		}
		return false;
	}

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
