package AlvaTro;

import java.util.List;

/**
 * Runs a statement that removes rows: checks that the provider allows it, selects the keys of the rows its WHERE
 * matches (the key query, which takes the WHERE's values as parameters), then hands those rows to the provider's
 * operation one by one, or all at once for a bulk delete.
 */
public abstract class ModificationCommand
{
	protected ProviderProperty optimizationProperty;
	protected boolean enforceCapabilities = true;
	protected ProviderCapabilities capabilities;
	protected ModifyStatement statement;
	protected TableName table;
	protected int affectedRows;
	private Connection connection;
	private BaseEngineImpl engine;

	public int execute(BaseEngineImpl engine, Connection connection, ModifyStatement statement) throws Exception
	{
		this.engine = engine;
		this.connection = connection;
		this.statement = statement;
		capabilities = new ProviderCapabilities(connection);
		validate();
		table = getTable();
		return deleteRows(new ExecutionScope(), new ExecutionMetrics());
	}

	protected Connection getConnection()
	{
		return connection;
	}

	protected void validate() throws Exception
	{
		if (!hasProvider()) throw SqlErrors.create("ModificationCommand", "The statement names no table.", new Object[0]);
	}

	protected int deleteRows(ExecutionScope scope, ExecutionMetrics wantedMetrics) throws Exception
	{
		NodeList<SqlNode> columnMap = getStatements();
		KeyColumn[] keys = columnMap.toArray(new KeyColumn[0]);
		if (keys.length == 0) throw SqlErrors.create("DeleteStatement", "The table \"{0}\" has no key column to delete rows by.", new Object[] { table.getName() });
		SqlBuilder where = SqlBuilder.create().where(statement.getWhereClause().getCondition());
		List<ColumnMap> rows = engine.query(connection, buildTempTableSql(columnMap, keys) + where.toSql(), where.getParameters());
		ModifyStatement delete = (ModifyStatement)SqlParser.parse(buildDeleteSql(columnMap));
		if (isBulkDelete())
		{
			affectedRows = engine.modify(connection, delete, rows);
		}
		else
		{
			for (ColumnMap row : rows) affectedRows += engine.modify(connection, delete, List.of(row));
		}
		return getCount();
	}

	protected abstract boolean hasProvider();

	protected abstract TableName getTable();

	protected abstract String buildTempTableSql(NodeList<SqlNode> columnMap, KeyColumn keys[]) throws Exception;

	protected abstract String buildDeleteSql(NodeList<SqlNode> columnMap) throws Exception;

	protected abstract boolean isBulkDelete();

	protected abstract int getCount();

	protected abstract NodeList<SqlNode> getStatements() throws Exception;
}
