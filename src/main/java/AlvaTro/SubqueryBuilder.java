package AlvaTro;

import java.util.Hashtable;

/**
 * Places a statement's WHERE conditions on a block split into an outer and an inner query.
 */
public class SubqueryBuilder
{
	/**
	 * The WHERE of the outer block. Under an aggregate map the conditions filter the rows before they are
	 * grouped, so they become the inner's WHERE and the outer has none; else the outer takes them.
	 */
	public static Condition rewriteConditions(RewriteContext context, ItemList<Condition> conditions, AliasedSource source, ItemList<Cursor> outerColumns, ItemList<ColumnItem> innerColumns, Hashtable<String, String> aggregateMap, ItemList<ColumnItem> outputColumns)
	{
		Condition where = null;
		for (Condition condition : conditions) where = where == null ? condition : new Condition("AND", where, condition);
		if (aggregateMap == null || where == null) return where;
		source.getQuery().setCondition(where);
		return null;
	}
}
