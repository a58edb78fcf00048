/*
 * prepare must follow setRequest and come before execute, because execute reads the statement that
 * prepare stores. The inner result becomes an in-memory table of text values, and
 * BaseEngineImpl.evaluate then filters, sorts and projects that table.
 */
package AlvaTro;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a SELECT on a user-defined view: the view's query runs through the engine, then the statement's WHERE,
 * ORDER BY, LIMIT and columns apply to its rows.
 */
public class ViewQueryExecutor
{
	private Connection connection;
	private RequestInfo request;
	private int mode;
	private FilterRequest statement;

	public void setConnection(Connection connection)
	{
		this.connection = connection;
	}

	public void setRequest(RequestInfo request)
	{
		this.request = request;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void prepare()
	{
		statement = request.getSelect();
	}

	public ResultSet2 execute(QueryOptions options) throws Exception
	{
		ResultSet2 result = new QueryEngine(PardotConnectorUtil.createBaseEngine()).execute(connection, request.viewQuery);
		TableSchema view = new TableSchema(statement.getTableName());
		Column[] columns = result.getColumns();
		// The view table takes the outer statement's table name and copies each result column's
		// label, type and key flag.
		for (Column column : columns) view.addColumn(new Column(column.getLabel(), column.getDataType(), column.isKey(), new ConfigSource()));
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		while (result.next())
		{
			ColumnMap row = new ColumnMap();
			for (int i = 0; i < columns.length; i++)
			{
				Object value = result.getValue(i);
				// Values are stored as text: a Timestamp as its ISO-8601 UTC instant, anything
				// else through String.valueOf, and nulls stay null.
				row.put(columns[i].getLabel(), value instanceof Timestamp ? ((Timestamp)value).toInstant().toString() : value == null ? null : String.valueOf(value));
			}
			rows.add(row);
		}
		return BaseEngineImpl.evaluate(statement, view, rows, connection.getProperties());
	}
}
