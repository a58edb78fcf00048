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
		return execute(connection, sql, new ArrayList<Literal>());
	}

	public ResultSet2 execute(Connection connection, String sql, List<Literal> parameters) throws Exception
	{
		FilterRequest statement = SqlParser.parse(sql, parameters);
		if (statement.getCommandType() == CommandType.DROP) return new DropTableStatement().run(statement, new CommandSettings(connection));
		boolean deleted = statement instanceof GetDeletedStatement;
		if (statement instanceof ProcedureCall) return ((ExecuteOperationStep)connection.createOperation("EXECUTEOPERATION")).run(connection, (ProcedureCall)statement);
		TableSchema table = connection.getTable(statement.getTableName(), true);
		if (table.getAttribute("other:procedure") != null) throw new ApiException("500", StringUtils.format("{0} is a stored procedure: run it with EXECUTE.", table.getName()));
		boolean clientSide = statement instanceof SelectStatement && ((SelectStatement)statement).isClientSide();
		if (!clientSide) project(statement, table);
		FilterRequest read = clientSide ? ((SelectStatement)statement).getReadStatement(table) : statement;
		QueryStep step = (QueryStep)connection.createOperation(deleted ? "GETDELETED" : "SELECT");
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		RequestContext context = new RequestContext(connection, read, table, deleted ? CommandType.GETDELETED : CommandType.SELECT);
		if (clientSide && ((SelectStatement)statement).isAggregate()) context.setOptions(new ConnectionProperties(connection.getProperties(), -1));
		for (ConfigSource record : step.run(context))
		{
			ColumnMap row = new ColumnMap();
			for (Column column : table.getColumns())
			{
				row.put(column.getName(), StringUtils.ifEmpty(record.get(column.getName()), record.get(column.getInternalName())));
			}
			rows.add(row);
		}
		PropertyBag options = connection.getContext().getOptions();
		QueryEvaluator evaluator = deleted ? null : (QueryEvaluator)newInstance(options.get(PropertyKey.QueryEvaluation), QueryEvaluator.class);
		ClientQuerySlicer slicer = (ClientQuerySlicer)newInstance(options.get(PropertyKey.QuerySlicer), ClientQuerySlicer.class);
		return evaluate(statement, table, rows, evaluator, slicer, step.request.isCursorApplied(), connection.getProperties());
	}

	/**
	 * Runs INSERT, UPDATE and DELETE; returns the number of rows changed. UPDATE and DELETE change the rows whose
	 * keys a key query selects by the WHERE.
	 */
	public int executeUpdate(Connection connection, String sql) throws Exception
	{
		FilterRequest parsed = SqlParser.parse(sql);
		if (!(parsed instanceof ModifyStatement)) throw new ApiException("500", "The statement does not change rows; run it as a query.");
		ModifyStatement statement = (ModifyStatement)parsed;
		TableSchema table = connection.getTable(statement.getTableName(), true);
		CommandType type = statement.getCommandType();
		if (type == CommandType.DELETE) return new DeleteCommand().execute(this, connection, statement);
		if (!new ProviderCapabilities(connection).supports(type == CommandType.INSERT ? ProviderCapabilities.INSERT : ProviderCapabilities.UPDATE))
		{
			throw SqlErrors.create(type == CommandType.INSERT ? "InsertStatement" : "UpdateStatement", "The provider does not allow the \"{0}\" operation.", new Object[] { type.name() });
		}
		if (type == CommandType.INSERT) return modify(connection, statement, List.of(new ColumnMap()));
		SelectStatement keys = new SelectStatement(statement.getTable());
		keys.setColumns(StatementBuilder.keys(table));
		keys.setCondition(statement.getCondition());
		if (keys.getColumns().isEmpty()) throw SqlErrors.create("UpdateStatement", "The table \"{0}\" has no key column to update rows by.", new Object[] { table.getName() });
		SqlBuilder query = SqlBuilder.create().append(keys);
		return modify(connection, statement, query(connection, query.toSql(), query.getParameters()));
	}

	/**
	 * The rows of a query, as text by column name.
	 */
	public List<ColumnMap> query(Connection connection, String sql, List<Literal> parameters) throws Exception
	{
		ResultSet2 result = execute(connection, sql, parameters);
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		while (result.next())
		{
			ColumnMap row = new ColumnMap();
			for (int i = 0; i < result.getColumns().length; i++)
			{
				Object value = result.getValue(i);
				row.put(result.getColumns()[i].getName(), value == null ? null : String.valueOf(value));
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Runs the provider's operation for the statement once for each row (the row adds its keys to what the
	 * statement sets); returns the number of rows changed.
	 */
	public int modify(Connection connection, ModifyStatement statement, List<ColumnMap> rows) throws Exception
	{
		TableSchema table = connection.getTable(statement.getTableName(), true);
		for (ColumnMap row : rows)
		{
			QueryStep step = (QueryStep)connection.createOperation(statement.getCommandType().name());
			step.run(new RequestContext(connection, statement.withRow(row), table, statement.getCommandType()));
		}
		return rows.size();
	}

	/**
	 * The statement's WHERE, ORDER BY, OFFSET, LIMIT and columns applied to rows held in memory.
	 */
	static ResultSet2 evaluate(FilterRequest statement, TableSchema table, List<ColumnMap> rows, ConnectionProperties properties) throws Exception
	{
		return evaluate(statement, table, rows, new QueryEvaluator(), new ClientQuerySlicer(), false, properties);
	}

	/**
	 * The evaluator's WHERE and ORDER BY (none without it) on the rows read, the select lists that the engine
	 * computes itself through a WorkingTable (CAST, aggregates, DISTINCT), then the slicer's OFFSET, LIMIT and MaxRows
	 * (none for an aggregate or GROUP BY).
	 */
	private static ResultSet2 evaluate(FilterRequest statement, TableSchema table, List<ColumnMap> rows, QueryEvaluator evaluator, ClientQuerySlicer slicer, boolean offsetApplied, ConnectionProperties properties) throws Exception
	{
		boolean clientSide = statement instanceof SelectStatement && ((SelectStatement)statement).isClientSide();
		if (evaluator != null) rows = evaluator.evaluate(clientSide ? ((SelectStatement)statement).getReadStatement(table) : statement, table, rows);
		if (clientSide)
		{
			WorkingTable working = WorkingTable.build((SelectStatement)statement, table, rows, new EvalContext(properties));
			List<Exception> errors = new ArrayList<Exception>();
			new DistinctFilter(working, errors).apply(statement);
			if (!errors.isEmpty()) throw errors.get(0);
			working.setRows(slicer.slice(statement, working.getRows(), offsetApplied, ((SelectStatement)statement).isAggregate() ? -1 : properties.getMaxRows()));
			return working;
		}
		return new ResultSetImpl(statement, slicer.slice(statement, rows, offsetApplied, properties.getMaxRows()), project(statement, table));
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
				for (Column column : table.getColumns())
				{
					if (column.isKey() || !(statement instanceof GetDeletedStatement)) columns.add(column.withLabel(column.getName(), table.getName()));
				}
				continue;
			}
			Column column = QueryEvaluator.column(table, item.getName());
			columns.add(column.withLabel(StringUtils.ifEmpty(item.getAlias(), column.getName()), table.getName()));
		}
		return columns.toArray(new Column[0]);
	}
}
