/*
 * Base of the parsed statements. Subclasses set the table and the condition, while the column list
 * is always present and starts empty. A request reports SELECT unless a subclass overrides the
 * command type, as DropTableRequest does with DROP.
 */
package AlvaTro;

/**
 * A parsed statement on one table: its columns and its WHERE condition.
 */
public abstract class FilterRequest
{
	protected AliasedSource table;
	protected Condition condition;
	protected final ItemList<ColumnItem> columns = new ItemList<ColumnItem>();

	public AliasedSource getTable()
	{
		return table;
	}

	public String getTableName()
	{
		// Null-safe, so a statement with no table yields a null name rather than throwing.
		return table == null ? null : table.getName();
	}

	public Condition getCondition()
	{
		return condition;
	}

	public ItemList<ColumnItem> getColumns()
	{
		return columns;
	}

	public CommandType getCommandType()
	{
		return CommandType.SELECT;
	}

	public LimitClause getLimitClause()
	{
		// A request that itself implements LimitClause returns itself; any other request returns
		// null.
		return this instanceof LimitClause ? (LimitClause)this : null;
	}

	public void accept(RequestVisitor visitor) throws Exception
	{
		// The visitor receives the request typed as FilterRequest, so a visitor such as
		// DistinctDetector tests the concrete type with instanceof.
		visitor.visit(this);
	}
}
