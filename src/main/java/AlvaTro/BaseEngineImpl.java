package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a SELECT: parses it, runs the SELECT operation of the connection (which sends what the API can take),
 * then evaluates the statement on the rows (QueryEvaluation) and slices them (QuerySlicer).
 */
public class BaseEngineImpl implements BaseEngine
{
	public ResultSet2 execute(Connection connection, String sql) throws Exception
	{
		FilterRequest statement = SqlParser.parse(sql);
		TableSchema table = connection.getTable(statement.getTableName(), true);
		Column[] columns = project(statement, table);
		QueryStep step = (QueryStep)connection.createOperation("SELECT");
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		for (ConfigSource record : step.run(new RequestContext(connection, statement, table, CommandType.SELECT)))
		{
			ColumnMap row = new ColumnMap();
			for (Column column : table.getColumns())
			{
				row.put(column.getName(), StringUtils.ifEmpty(record.get(column.getName()), record.get(column.getInternalName())));
			}
			rows.add(row);
		}
		PropertyBag options = connection.getContext().getOptions();
		rows = ((QueryEvaluator)newInstance(options.get(PropertyKey.QueryEvaluation), QueryEvaluator.class)).evaluate(statement, table, rows);
		ClientQuerySlicer slicer = (ClientQuerySlicer)newInstance(options.get(PropertyKey.QuerySlicer), ClientQuerySlicer.class);
		rows = slicer.slice(statement, rows, step.request.isCursorApplied(), connection.getProperties().getMaxRows());
		return new ResultSetImpl(statement, rows, columns);
	}

	private static Object newInstance(Object cls, Class fallback) throws Exception
	{
		return ((Class)(cls == null ? fallback : cls)).getDeclaredConstructor().newInstance();
	}

	private static Column[] project(FilterRequest statement, TableSchema table) throws ApiException
	{
		List<Column> columns = new ArrayList<Column>();
		for (ColumnItem item : statement.getColumns())
		{
			if (item.getName().equals("*"))
			{
				for (Column column : table.getColumns()) columns.add(column.withLabel(column.getName(), table.getName()));
				continue;
			}
			Column column = QueryEvaluator.column(table, item.getName());
			columns.add(column.withLabel(StringUtils.ifEmpty(item.getAlias(), column.getName()), table.getName()));
		}
		return columns.toArray(new Column[0]);
	}
}
