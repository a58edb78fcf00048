/*
 * evaluate keeps the rows whose WHERE tree matches, then, when the statement is a LimitClause,
 * sorts them by its ORDER BY with one comparator chained per sort key. matches walks AND, OR and
 * NOT recursively. At a leaf, it converts the row value and each literal through the column before
 * comparing them with compare. compare handles nulls, numbers, values of the same comparable
 * class, and otherwise falls back to case-insensitive text.
 */
package AlvaTro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Applies a statement's WHERE and ORDER BY to the rows an operation returned. Filters the API took are applied
 * again, which keeps the answer right whatever part of the statement was sent.
 */
public class QueryEvaluator
{
	public List<ColumnMap> evaluate(FilterRequest statement, TableSchema table, List<ColumnMap> rows) throws ApiException
	{
		List<ColumnMap> result = new ArrayList<ColumnMap>();
		for (ColumnMap row : rows)
		{
			// A statement with no WHERE keeps every row.
			if (statement.getCondition() == null || matches(statement.getCondition(), table, row)) result.add(row);
		}
		if (statement instanceof LimitClause)
		{
			Comparator<ColumnMap> order = null;
			for (Sort sort : ((LimitClause)statement).getOrderBy())
			{
				Column column = column(table, sort.getColumnName());
				// Both sides are converted through the column, so typed values such as numbers
				// compare by value and not as text.
				Comparator<ColumnMap> next = (a, b) -> compare(column.convert(a.get(column.getName())), column.convert(b.get(column.getName())));
				next = sort.getDirection() == SortDirection.Desc ? next.reversed() : next;
				// Each later key only breaks ties left by the earlier ones.
				order = order == null ? next : order.thenComparing(next);
			}
			// List.sort is stable, so rows that are equal on every key keep their input order.
			if (order != null) result.sort(order);
		}
		return result;
	}

	static Column column(TableSchema table, String name) throws ApiException
	{
		Column column = table.getColumn(name);
		// An unknown column name fails the whole evaluation with code 500.
		if (column == null) throw new ApiException("500", StringUtils.format("Could not find the column {0} in the table {1}.", name, table.getName()));
		return column;
	}

	protected boolean matches(Condition condition, TableSchema table, ColumnMap row) throws ApiException
	{
		String operator = condition.getOperator();
		switch (operator)
		{
			case "AND": return matches(condition.getLeft(), table, row) && matches(condition.getRight(), table, row);
			case "OR": return matches(condition.getLeft(), table, row) || matches(condition.getRight(), table, row);
			case "NOT": return !matches(condition.getLeft(), table, row);
		}
		Column column = column(table, condition.getColumn());
		Object value = column.convert(row.get(column.getName()));
		// IS NULL and IS NOT NULL both end in NULL; the result is true when the value's nullness
		// matches the operator.
		if (operator.endsWith("NULL")) return (value == null) == operator.equals("IS NULL");
		// Every other comparison with a null value is false, the NOT forms included.
		if (value == null) return false;
		boolean not = operator.startsWith("NOT ");
		// Covers IN and NOT IN; a match on any literal settles the result at once.
		if (operator.endsWith("IN"))
		{
			for (Literal literal : condition.getValues())
			{
				if (compare(value, column.convert(literal.asString(null))) == 0) return !not;
			}
			return not;
		}
		String text = condition.getValues().get(0).asString(null);
		if (operator.endsWith("LIKE"))
		{
			// For a%b_ the quoted text becomes \Qa\E.*\Qb\E.\Q\E, so % matches any run of
			// characters and _ matches one, ignoring case.
			String regex = Pattern.quote(text).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
			return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(String.valueOf(value)).matches() != not;
		}
		int c = compare(value, column.convert(text));
		switch (operator)
		{
			case "=": return c == 0;
			case "<>": return c != 0;
			case "<": return c < 0;
			case "<=": return c <= 0;
			case ">": return c > 0;
			// Any operator not listed above is treated as >=.
			default: return c >= 0;
		}
	}

	protected static int compare(Object a, Object b)
	{
		// Nulls sort first: null against a value gives -1, a value against null gives 1, and two
		// nulls give 0.
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		// Two numbers compare as doubles; for example, Integer 2 against Long 10 gives -1.
		if (a instanceof Number && b instanceof Number) return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
		if (a instanceof Number || b instanceof Number)
		{
			try
			{
				// With one side numeric, both are parsed as BigDecimal, so 10 against "9.5" gives
				// 1. If either side fails to parse, the comparison falls through to the checks
				// below.
				return new BigDecimal(String.valueOf(a).trim()).compareTo(new BigDecimal(String.valueOf(b).trim()));
			}
			catch (NumberFormatException e)
			{
			}
		}
		// Strings are left out here so that they compare without regard to case below.
		if (a.getClass() == b.getClass() && a instanceof Comparable && !(a instanceof String)) return ((Comparable)a).compareTo(b);
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}
}
