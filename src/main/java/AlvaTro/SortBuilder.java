package AlvaTro;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Orders the rows of a working table by its select items, resolved through a FieldResolver; when distinct,
 * keeps the first of the rows that are equal on all of them instead, in their order.
 */
public class SortBuilder
{
	private final FieldResolver resolver;
	private final List<Exception> errors;
	private final boolean distinct;

	public SortBuilder(FieldResolver resolver, List<Exception> errors, boolean distinct)
	{
		this.resolver = resolver;
		this.errors = errors;
		this.distinct = distinct;
	}

	public void apply(LimitClause statement, WorkingTable table)
	{
		resolver.bind(table);
		List<Integer> keys = new ArrayList<Integer>();
		try
		{
			for (ColumnItem item : table.getItems()) keys.add(resolver.resolve(statement.getTable(), item).getIndex());
		}
		catch (Exception e)
		{
			errors.add(e);
			return;
		}
		if (!distinct)
		{
			Comparator<Object[]> order = (a, b) -> 0;
			for (int key : keys) order = order.thenComparing((a, b) -> QueryEvaluator.compare(a[key], b[key]));
			table.getRows().sort(order);
			return;
		}
		LinkedHashMap<List<Object>, Object[]> unique = new LinkedHashMap<List<Object>, Object[]>();
		for (Object[] row : table.getRows())
		{
			List<Object> key = new ArrayList<Object>();
			for (int i : keys) key.add(row[i]);
			unique.putIfAbsent(key, row);
		}
		table.setRows(new ArrayList<Object[]>(unique.values()));
	}
}
