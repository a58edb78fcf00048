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
	 * The statement that reads the rows a select list computed by the engine needs: the columns it names, the
	 * WHERE and ORDER BY, and no LIMIT or OFFSET, which apply to the computed rows.
	 */
	public SelectStatement getReadStatement(TableSchema schema) throws ApiException
	{
		SelectStatement read = new SelectStatement(table);
		read.condition = condition;
		read.orderBy.addAll(orderBy);
		ItemList<Cursor> needed = new ItemList<Cursor>();
		for (ColumnItem item : columns) needed.add(item instanceof FunctionCall ? ((FunctionCall)item).getArguments().get(0) : item);
		needed.addAll(groupBy);
		addColumns(condition, needed);
		addColumns(having, needed);
		for (Cursor item : needed)
		{
			String name = item instanceof ColumnItem ? ((ColumnItem)item).getName() : null;
			boolean known = "*".equals(name) ? columns.contains(item) : name != null && schema.getColumn(name) != null;
			if (known && read.columns.stream().noneMatch(c -> c.getName().equalsIgnoreCase(name))) read.columns.add(new ColumnReference(name));
		}
		return read;
	}

	private static void addColumns(Condition condition, ItemList<Cursor> needed) throws ApiException
	{
		if (condition == null) return;
		String name = condition.getColumn();
		if (name != null) needed.add(name.endsWith(")") ? SqlParser.parseFunction(name).getArguments().get(0) : new ColumnReference(name));
		addColumns(condition.getLeft(), needed);
		addColumns(condition.getRight(), needed);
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

	/**
	 * Whether the select list is aggregated: GROUP BY or an aggregate function (which MaxRows does not cut).
	 */
	public boolean isAggregate()
	{
		return !groupBy.isEmpty() || columns.stream().anyMatch(item -> item instanceof FunctionCall && ((FunctionCall)item).isAggregate());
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
