package AlvaTro;

import java.util.Hashtable;

/**
 * A rule that may replace a statement with query blocks that give the same rows.
 */
public abstract class QueryRewriter
{
	protected final RewriteContext context;

	public QueryRewriter(RewriteContext context)
	{
		this.context = context;
	}

	public boolean appliesByDefault()
	{
		return true;
	}

	/**
	 * The block that replaces the context's statement, or null where the rule leaves it as it is.
	 */
	protected LimitClause rewrite(RewriteContext context, RewriteOptions options) throws Exception
	{
		return null;
	}

	/**
	 * Fills the columns of an outer block over an inner one (the source's query) from the statement the inner was
	 * made from; false where it cannot be split. With an aggregate map, the inner computes the GROUP BY columns and
	 * each aggregate per group, which the outer rolls up by the map's function; a select item outside GROUP BY or
	 * an aggregate the map lacks (in the select list or HAVING) cannot be split. Without one, the outer reads the
	 * inner's columns. The output columns map each select item to its place in the result (alias HPC0123456789n).
	 */
	static boolean canRewrite(RewriteContext context, ItemList<Cursor> groupBy, AliasedSource source, ItemList<Cursor> outerColumns, ItemList<ColumnItem> innerColumns, Hashtable<String, String> aggregateMap, ItemList<ColumnItem> outputColumns) throws ApiException
	{
		QueryBlock inner = (QueryBlock)source.getQuery();
		if (aggregateMap == null)
		{
			for (ColumnItem column : inner.parent.getColumns())
			{
				innerColumns.add(column);
				outerColumns.add(new ColumnReference(label(column)));
			}
		}
		else
		{
			for (String text : HavingRewriter.functions(inner.parent.getHaving()))
			{
				if (!aggregateMap.containsKey(SqlParser.parseFunction(text).getName())) return false;
			}
			for (Cursor by : groupBy)
			{
				String name = ((ColumnItem)by).getName();
				innerColumns.add(new ColumnReference(name, name));
				outerColumns.add(new ColumnReference(name));
			}
			for (ColumnItem column : inner.parent.getColumns())
			{
				if (!(column instanceof FunctionCall))
				{
					if (groupBy.stream().noneMatch(by -> ((ColumnItem)by).getName().equalsIgnoreCase(column.getName()))) return false;
				}
				else if (aggregateMap.containsKey(column.getName()))
				{
					rollUp((FunctionCall)column, label(column), aggregateMap.get(column.getName()), innerColumns, outerColumns);
				}
				else
				{
					return false;
				}
			}
		}
		ItemList<Cursor> items = inner.getSelectItems();
		for (int i = 0; i < items.size(); i++) outputColumns.add(new ColumnItem(((ColumnItem)items.get(i)).getName(), "HPC0123456789" + i));
		return true;
	}

	/**
	 * The inner block computes the aggregate under the label; the outer applies the roll-up function to it.
	 */
	static void rollUp(FunctionCall call, String label, String function, ItemList<ColumnItem> innerColumns, ItemList<Cursor> outerColumns)
	{
		innerColumns.add(new FunctionCall(call.getName(), label, call.getArguments(), call.getText()));
		ItemList<Cursor> arguments = new ItemList<Cursor>();
		arguments.add(new ColumnReference(label));
		outerColumns.add(new FunctionCall(function, label, arguments, function + "(" + label + ")"));
	}

	/**
	 * The name a column is read by: its alias, else a function's text or the column's name.
	 */
	static String label(ColumnItem column)
	{
		return StringUtils.ifEmpty(column.getAlias(), column instanceof FunctionCall ? ((FunctionCall)column).getText() : column.getName());
	}
}
