package AlvaTro;

/**
 * A query made from a statement by a rewrite rule, which reads the statement's source or another block. Its
 * columns are what it computes; its select items name what it hands on; its output columns map each of those to
 * the place it takes in the result.
 */
public class QueryBlock extends SelectStatement
{
	public enum Timing
	{
		None, Immediate
	}

	final SelectStatement parent;
	private final Timing timing;
	private final ItemList<Condition> conditions = new ItemList<Condition>();
	private ItemList<? extends Cursor> blockColumns;
	private ItemList<Cursor> selectItems = new ItemList<Cursor>();
	private final ItemList<ColumnItem> outputColumns = new ItemList<ColumnItem>();

	/**
	 * A copy of the statement's source, WHERE (also kept as the block's conditions), GROUP BY, HAVING, columns and
	 * DISTINCT, and of its ORDER BY, LIMIT and OFFSET where ordered; Timing.None where it runs only when read.
	 */
	public QueryBlock(SelectStatement statement, boolean ordered, Timing timing)
	{
		super(statement.getTable());
		this.parent = statement;
		this.timing = timing;
		condition = statement.getCondition();
		if (condition != null) conditions.add(condition);
		groupBy.addAll(statement.getGroupBy());
		having = statement.getHaving();
		distinct = statement.isDistinct();
		blockColumns = new ItemList<ColumnItem>();
		getColumns().addAll(statement.getColumns());
		for (Cursor item : statement.getSelectItems())
		{
			selectItems.add(item instanceof FunctionCall ? new AliasItem(QueryRewriter.label((ColumnItem)item)) : item);
		}
		if (ordered)
		{
			orderBy.addAll(statement.getOrderBy());
			limit = statement.getLimitCursor();
			offset = statement.getOffset();
		}
	}

	public Timing getTiming()
	{
		return timing;
	}

	/**
	 * The source the block reads; none (null) for the source of the statement it was made from.
	 */
	public void setFrom(Object from)
	{
		table = from == null ? parent.getTable() : (AliasedSource)from;
	}

	public void setWhere(Object where)
	{
		condition = (Condition)where;
	}

	public void setHaving(Condition having)
	{
		this.having = having;
	}

	public void setColumns(ItemList<? extends Cursor> columns)
	{
		blockColumns = columns;
	}

	@SuppressWarnings("unchecked")
	public ItemList<ColumnItem> getColumns()
	{
		return (ItemList<ColumnItem>)(ItemList<?>)blockColumns;
	}

	/**
	 * The conditions of the WHERE the block was made with.
	 */
	public ItemList<Condition> getConditions()
	{
		return conditions;
	}

	public ItemList<Cursor> getSelectItems()
	{
		return selectItems;
	}

	public void setSelectItems(ItemList<Cursor> selectItems, boolean distinct)
	{
		this.selectItems = selectItems;
		this.distinct = distinct;
	}

	public ItemList<ColumnItem> getOutputColumns()
	{
		return outputColumns;
	}
}
