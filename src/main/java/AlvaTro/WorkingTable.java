/*
 * build expands the select list and gives each output column a label and type. It then fills rows,
 * one per input row or one per GROUP BY group, and drops groups that fail HAVING. evaluate
 * computes aggregates and CAST, while resultType and sizes give their column type and precision.
 * Afterwards the table is a forward-only cursor: next advances index, getValue reads the current
 * row, close moves past the end, and setRows lets later steps replace the rows.
 */
package AlvaTro;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a statement's select list that the engine computes itself (CAST, aggregates over the groups of
 * GROUP BY and HAVING), held in memory for the steps that follow (DISTINCT) and read as a result.
 */
public class WorkingTable implements ResultSet2
{
	private final Object source;
	private final ItemList<ColumnItem> items;
	private final Column[] columns;
	private List<Object[]> rows;
	/**
	 * Starts before the first row, so the first next() moves to row 0; getValue reads
	 * rows.get(index) and needs a prior next() that returned true.
	 */
	private int index = -1;

	public WorkingTable(Object source, ItemList<ColumnItem> items, Column[] columns, List<Object[]> rows)
	{
		this.source = source;
		this.items = items;
		this.columns = columns;
		this.rows = rows;
	}

	public ItemList<ColumnItem> getItems()
	{
		return items;
	}

	public List<Object[]> getRows()
	{
		return rows;
	}

	public void setRows(List<Object[]> rows)
	{
		// The cursor is not reset, so rows should be replaced before reading begins.
		this.rows = rows;
	}

	public boolean next()
	{
		return ++index < rows.size();
	}

	public Column[] getColumns()
	{
		return columns;
	}

	public Object getValue(int i)
	{
		return rows.get(index)[i];
	}

	public Object getSource()
	{
		return source;
	}

	public void close()
	{
		// With index at the end, each further next() returns false.
		index = rows.size();
	}

	/**
	 * Computes the select list of the statement on the rows that matched its WHERE.
	 */
	public static WorkingTable build(SelectStatement statement, TableSchema table, List<ColumnMap> rows, EvalContext context) throws Exception
	{
		ItemList<ColumnItem> items = new ItemList<ColumnItem>();
		for (ColumnItem item : statement.getColumns())
		{
			// "*" becomes one column reference per table column, in the table's order; other items
			// are kept as written.
			if (!item.getName().equals("*")) items.add(item);
			else for (Column column : table.getColumns()) items.add(new ColumnReference(column.getName()));
		}
		boolean grouped = statement.isAggregate();
		Column[] columns = new Column[items.size()];
		for (int i = 0; i < columns.length; i++)
		{
			ColumnItem item = items.get(i);
			// Only FunctionCall items lack a table column; every other item must resolve through
			// QueryEvaluator.column.
			Column column = item instanceof FunctionCall ? null : QueryEvaluator.column(table, item.getName());
			// The label is the alias, else the call's text, else the column's name; a table column
			// keeps its own type and is relabeled with the table name.
			String label = StringUtils.ifEmpty(item.getAlias(), column == null ? ((FunctionCall)item).getText() : column.getName());
			columns[i] = (column == null ? new Column(label, resultType((FunctionCall)item, table), false, sizes((FunctionCall)item)) : column).withLabel(label, table.getName());
		}
		List<Object[]> result = new ArrayList<Object[]>();
		if (!grouped)
		{
			for (ColumnMap row : rows) result.add(project(items, table, row, null, context));
			return new WorkingTable(statement, items, columns, result);
		}
		// LinkedHashMap keeps the groups in the order they are first seen.
		Map<List<Object>, List<ColumnMap>> groups = new LinkedHashMap<List<Object>, List<ColumnMap>>();
		for (ColumnMap row : rows)
		{
			List<Object> key = new ArrayList<Object>();
			for (Cursor by : statement.getGroupBy())
			{
				// Each GROUP BY entry must be a ColumnItem that names a table column.
				Column column = QueryEvaluator.column(table, ((ColumnItem)by).getName());
				// Keys hold converted values, so rows whose values convert to equal objects share
				// a group.
				key.add(column.convert(row.get(column.getName())));
			}
			groups.computeIfAbsent(key, k -> new ArrayList<ColumnMap>()).add(row);
		}
		// Without GROUP BY, zero rows still form one empty group, so COUNT over no matching rows
		// returns one row with 0; with GROUP BY, zero rows give no groups and no result rows.
		if (groups.isEmpty() && statement.getGroupBy().isEmpty()) groups.put(new ArrayList<Object>(), rows);
		for (List<ColumnMap> group : groups.values())
		{
			// Plain columns in a grouped row take the values of the group's first row; an empty
			// group reads from an empty row.
			Object[] values = project(items, table, group.isEmpty() ? new ColumnMap() : group.get(0), group, context);
			if (statement.getHaving() == null || having(statement, items, columns, values, table, group, context)) result.add(values);
		}
		return new WorkingTable(statement, items, columns, result);
	}

	private static Object[] project(ItemList<ColumnItem> items, TableSchema table, ColumnMap row, List<ColumnMap> group, EvalContext context) throws Exception
	{
		Object[] values = new Object[items.size()];
		for (int i = 0; i < values.length; i++)
		{
			ColumnItem item = items.get(i);
			values[i] = item instanceof FunctionCall ? evaluate((FunctionCall)item, table, row, group, context) : value(table, item.getName(), row);
		}
		return values;
	}

	private static Object value(TableSchema table, String name, ColumnMap row) throws ApiException
	{
		Column column = QueryEvaluator.column(table, name);
		return column.convert(row.get(column.getName()));
	}

	private static Object evaluate(FunctionCall call, TableSchema table, ColumnMap row, List<ColumnMap> group, EvalContext context) throws Exception
	{
		ItemList<Cursor> arguments = call.getArguments();
		// The first argument's column name, or null for a literal; an aggregate needs a column
		// name or "*".
		String name = arguments.get(0) instanceof ColumnItem ? ((ColumnItem)arguments.get(0)).getName() : null;
		if (!call.isAggregate())
		{
			Object[] args = new Object[arguments.size()];
			// CAST arguments are the value (a column value or literal text), the target type text,
			// then optional integers such as precision and scale, with -1 as the fallback.
			args[0] = arguments.get(0) instanceof ColumnItem ? value(table, name, row) : arguments.get(0).getValue().asString(null);
			// Date objects read from columns become DateValues before the cast.
			if (args[0] instanceof java.util.Date) args[0] = ValueUtil.converter.toDateValue(args[0], null);
			args[1] = arguments.get(1).getValue().asString(null);
			for (int i = 2; i < args.length; i++) args[i] = arguments.get(i).getValue().asInt(-1);
			return ValueUtil.toJdbcValue(new CastFunction().evaluate(context, args));
		}
		long count = 0;
		BigDecimal sum = BigDecimal.ZERO;
		Object best = null;
		for (ColumnMap member : group)
		{
			// COUNT(*) counts each row through a non-null placeholder; every aggregate skips null
			// values.
			Object value = name.equals("*") ? "" : value(table, name, member);
			if (value == null) continue;
			count++;
			// SUM and AVG parse each value's text as a BigDecimal, so non-numeric text throws
			// NumberFormatException.
			if (call.getName().matches("SUM|AVG")) sum = sum.add(new BigDecimal(value.toString()));
			int c = best == null ? 0 : QueryEvaluator.compare(value, best);
			// best keeps the smallest value for MIN and the largest for any other name, which MAX
			// returns.
			if (best == null || (call.getName().equals("MIN") ? c < 0 : c > 0)) best = value;
		}
		switch (call.getName())
		{
			case "COUNT": return count;
			// Values 2, null and 5 in an INTEGER column give count 2 and sum 7, so SUM returns 7L,
			// AVG 3.5 and COUNT 2; with no non-null values, SUM and AVG return null.
			// longValueExact throws beyond the long range.
			case "SUM": return count == 0 ? null : resultType(call, table) == Types.BIGINT ? (Object)sum.longValueExact() : sum;
			// DECIMAL64 keeps 16 significant digits, so a sum of 10 over a count of 3 gives
			// 3.333333333333333.
			case "AVG": return count == 0 ? null : sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64);
			default: return best;
		}
	}

	private static int resultType(FunctionCall call, TableSchema table) throws Exception
	{
		ItemList<Cursor> arguments = call.getArguments();
		String name = arguments.get(0) instanceof ColumnItem ? ((ColumnItem)arguments.get(0)).getName() : null;
		if (!call.isAggregate())
		{
			int type = CastFunction.resolveCastArgs(call)[0];
			// CAST takes its type from resolveCastArgs, and GUID is reported as VARCHAR.
			return type == TypeMapper.GUID ? Types.VARCHAR : type;
		}
		if (call.getName().equals("COUNT")) return Types.BIGINT;
		int type = QueryEvaluator.column(table, name).getDataType();
		if (call.getName().matches("MIN|MAX")) return type;
		// SUM of INTEGER or BIGINT is BIGINT; SUM of any other type, and AVG, are DECIMAL.
		return call.getName().equals("SUM") && (type == Types.INTEGER || type == Types.BIGINT) ? Types.BIGINT : Types.DECIMAL;
	}

	/**
	 * The precision and scale that a CAST gives its result, as the column properties the result's metadata reads.
	 */
	private static ConfigSource sizes(FunctionCall call) throws Exception
	{
		ConfigSource properties = new ConfigSource();
		// Aggregates carry no size or scale; CAST(x AS decimal(10, 2)) sets size 10 and scale 2,
		// and parts given as -1 stay unset.
		int[] cast = call.isAggregate() ? new int[] { 0, -1, -1 } : CastFunction.resolveCastArgs(call);
		if (cast[1] > -1) properties.set("size", String.valueOf(cast[1]));
		if (cast[2] > -1) properties.set("scale", String.valueOf(cast[2]));
		return properties;
	}

	/**
	 * Whether a group passes HAVING: its condition names the group's columns, the select list's aliases or
	 * aggregates, which need not be in the select list.
	 */
	private static boolean having(SelectStatement statement, ItemList<ColumnItem> items, Column[] columns, Object[] values, TableSchema table, List<ColumnMap> group, EvalContext context) throws Exception
	{
		TableSchema groupTable = new TableSchema(table.getName());
		ColumnMap row = new ColumnMap();
		for (Column column : table.getColumns())
		{
			groupTable.addColumn(column);
			// All table columns are visible, holding the first row's values, or absent when the
			// group is empty.
			if (!group.isEmpty()) row.put(column.getName(), group.get(0).get(column.getName()));
		}
		for (int i = 0; i < items.size(); i++)
		{
			ColumnItem item = items.get(i);
			// Each select item is added under its call text and under its alias, whichever exist,
			// holding its computed value as text.
			for (String name : Arrays.asList(item instanceof FunctionCall ? ((FunctionCall)item).getText() : null, item.getAlias()))
			{
				if (name == null) continue;
				groupTable.addColumn(new Column(name, columns[i].getDataType(), false, new ConfigSource()));
				row.put(name, ValueUtil.converter.asString(values[i]));
			}
		}
		List<String> names = new ArrayList<String>();
		// Aggregates named only in HAVING, found as column names that end in ")", are parsed and
		// evaluated over the group; names already present are skipped, so a repeated aggregate is
		// computed once.
		collect(statement.getHaving(), names);
		for (String name : names)
		{
			if (groupTable.getColumn(name) != null) continue;
			FunctionCall call = SqlParser.parseFunction(name);
			groupTable.addColumn(new Column(name, resultType(call, table), false, new ConfigSource()));
			row.put(name, ValueUtil.converter.asString(evaluate(call, table, group.isEmpty() ? new ColumnMap() : group.get(0), group, context)));
		}
		return new QueryEvaluator().matches(statement.getHaving(), groupTable, row);
	}

	private static void collect(Condition condition, List<String> names)
	{
		if (condition == null) return;
		// Walks the condition tree depth-first, left side before right.
		if (condition.getColumn() != null && condition.getColumn().endsWith(")")) names.add(condition.getColumn());
		collect(condition.getLeft(), names);
		collect(condition.getRight(), names);
	}
}
