package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Makes a HAVING condition readable on the outer block of a split query.
 */
public class HavingRewriter
{
	/**
	 * The condition for the outer block. Under an aggregate map each aggregate it names that the blocks do not yet
	 * compute is added, rolled up, under its text, which the condition reads it by; the outer hands that column on
	 * outside the result. Without one the condition reads the inner's columns as they are.
	 */
	public static Condition rewrite(RewriteContext context, Condition having, AliasedSource source, ItemList<Cursor> outerColumns, ItemList<ColumnItem> innerColumns, Hashtable<String, String> aggregateMap, ItemList<ColumnItem> outputColumns) throws ApiException
	{
		if (aggregateMap == null) return having;
		for (String text : functions(having))
		{
			if (innerColumns.stream().anyMatch(column -> text.equalsIgnoreCase(column.getAlias()))) continue;
			FunctionCall call = SqlParser.parseFunction(text);
			QueryRewriter.rollUp(call, text, aggregateMap.get(call.getName()), innerColumns, outerColumns);
			outputColumns.add(new ColumnItem(text, text));
		}
		return having;
	}

	/**
	 * The texts of the functions a condition compares.
	 */
	static List<String> functions(Condition condition)
	{
		List<String> texts = new ArrayList<String>();
		if (condition == null) return texts;
		if (condition.getColumn() != null && condition.getColumn().endsWith(")")) texts.add(condition.getColumn());
		texts.addAll(functions(condition.getLeft()));
		texts.addAll(functions(condition.getRight()));
		return texts;
	}
}
