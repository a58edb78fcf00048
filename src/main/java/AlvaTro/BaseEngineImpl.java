package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a SELECT: parses it, runs the SELECT operation of the connection (which sends what the API can take),
 * then evaluates the statement on the rows (QueryEvaluation) and slices them (QuerySlicer). The select lists that
 * the engine computes itself (CAST, aggregates, DISTINCT) go through a WorkingTable; DROP TABLE through
 * DropTableStatement.
 */
public class BaseEngineImpl implements BaseEngine
{
	public ResultSet2 execute(Connection connection, String sql) throws Exception
	{
		FilterRequest statement = SqlParser.parse(sql);
		if (statement.getCommandType() == CommandType.DROP) return new DropTableStatement().run(statement, new CommandSettings(connection));
		TableSchema table = connection.getTable(statement.getTableName(), true);
		boolean clientSide = statement instanceof SelectStatement && ((SelectStatement)statement).isClientSide();
		Column[] columns = clientSide ? null : project(statement, table);
		QueryStep step = (QueryStep)connection.createOperation("SELECT");
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		for (ConfigSource record : step.run(new RequestContext(connection, statement, table, CommandType.SELECT)))
		{
			ColumnMap row = new ColumnMap();
			for (Column column : table.getColumns())
			{
				row.put(column.getName(), record.get(column.getInternalName()));
			}
			rows.add(row);
		}
		PropertyBag options = connection.getContext().getOptions();
		rows = ((QueryEvaluator)newInstance(options.get(PropertyKey.QueryEvaluation), QueryEvaluator.class)).evaluate(statement, table, rows);
		ClientQuerySlicer slicer = (ClientQuerySlicer)newInstance(options.get(PropertyKey.QuerySlicer), ClientQuerySlicer.class);
		if (clientSide)
		{
			WorkingTable working = WorkingTable.build((SelectStatement)statement, table, rows, new EvalContext(connection.getProperties()));
			List<Exception> errors = new ArrayList<Exception>();
			new DistinctFilter(working, errors).apply(statement);
			if (!errors.isEmpty()) throw errors.get(0);
			working.setRows(slicer.slice(statement, working.getRows(), step.request.isCursorApplied(), connection.getProperties().getMaxRows()));
			return working;
		}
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
