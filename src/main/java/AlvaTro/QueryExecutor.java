package AlvaTro;

import java.util.ArrayList;

/**
 * Runs a command's plan, its parsed statement, through the operation the provider registers for its command type.
 */
public class QueryExecutor
{
	private final Connection connection;

	public QueryExecutor(Connection connection)
	{
		this.connection = connection;
	}

	public ResultSet2 run(Object plan, Object parameters, Object hints) throws Exception
	{
		FilterRequest statement = (FilterRequest)plan;
		QueryStep step = (QueryStep)connection.createOperation(statement.getCommandType().name());
		TableSchema table = connection.getTable(statement.getTableName(), true);
		step.run(new RequestContext(connection, statement, table, statement.getCommandType()));
		return new ResultSetImpl(statement, new ArrayList<ColumnMap>(), new Column[0]);
	}
}
