package AlvaTro;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * A JDBC Statement that runs its SQL through the connection's provider.
 */
public class BaseStatement implements Statement
{
	protected BaseConnection connection;
	private int kind;
	private int type;
	private int concurrency;
	private int holdability;
	private ResultSet resultSet;
	private boolean closed;
	private int maxRows;
	private int fetchSize;
	private int queryTimeout;
	private int updateCount = -1;
	protected FilterRequest statement;
	protected Object plan;
	protected Object parameters;
	protected Object hints;
	protected CommandSettings settings;
	protected boolean allowsDdl;

	protected BaseStatement()
	{
	}

	/**
	 * Runs a parsed statement as the engine's command: validates it against what the provider allows, then
	 * executes it.
	 */
	public ResultSet2 run(FilterRequest statement, CommandSettings settings) throws Exception
	{
		this.statement = statement;
		this.settings = settings;
		allowsDdl = true;
		validate();
		return execute();
	}

	protected void validate() throws Exception
	{
	}

	protected ResultSet2 execute() throws Exception
	{
		QueryExecutor executor = createExecutor();
		plan = buildPlan(executor, new StatementContext(connection, statement, null, null));
		return executor.run(plan, parameters, hints);
	}

	protected QueryExecutor createExecutor()
	{
		return new QueryExecutor(settings.getConnection());
	}

	protected Object buildPlan(QueryExecutor executor, StatementContext context)
	{
		return context.getStatement();
	}

	protected void resetSchemaCache() throws Exception
	{
		settings.getConnection().resetTables();
	}

	public BaseStatement(BaseConnection connection, int kind, int type, int concurrency, int holdability) throws SQLException
	{
		this.connection = connection;
		this.kind = kind;
		this.type = type;
		this.concurrency = concurrency;
		this.holdability = holdability;
	}

	private void closeResultSet() throws SQLException
	{
		if (resultSet != null) resultSet.close();
		resultSet = null;
	}

	public void addBatch(String a0) throws SQLException { throw unsupported(); }
	public void cancel() throws SQLException { throw unsupported(); }
	public void clearBatch() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { }

	public void close() throws SQLException
	{
		closeResultSet();
		closed = true;
	}

	public void closeOnCompletion() throws SQLException { }
	public boolean execute(String a0, int[] a1) throws SQLException { throw unsupported(); }
	public boolean execute(String a0, String[] a1) throws SQLException { throw unsupported(); }
	public boolean execute(String a0, int a1) throws SQLException { throw unsupported(); }

	public boolean execute(String a0) throws SQLException
	{
		if (a0.trim().matches("(?is)(INSERT|UPDATE|DELETE)\\b.*"))
		{
			executeUpdate(a0);
			return false;
		}
		executeQuery(a0);
		return true;
	}

	public int[] executeBatch() throws SQLException { throw unsupported(); }

	public ResultSet executeQuery(String a0) throws SQLException
	{
		closeResultSet();
		updateCount = -1;
		try
		{
			resultSet = new BaseResultSet(connection.getProvider().execute(a0), connection);
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage(), e);
		}
		return resultSet;
	}

	public int executeUpdate(String a0, int[] a1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a0, String[] a1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a0, int a1) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a0) throws SQLException
	{
		closeResultSet();
		try
		{
			updateCount = connection.getProvider().executeUpdate(a0);
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage(), e);
		}
		return updateCount;
	}

	public java.sql.Connection getConnection() throws SQLException { return connection; }
	public int getFetchDirection() throws SQLException { return ResultSet.FETCH_FORWARD; }
	public int getFetchSize() throws SQLException { return fetchSize; }
	public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
	public int getMaxFieldSize() throws SQLException { return 0; }
	public int getMaxRows() throws SQLException { return maxRows; }

	public boolean getMoreResults() throws SQLException
	{
		closeResultSet();
		return false;
	}

	public boolean getMoreResults(int a0) throws SQLException { return getMoreResults(); }
	public int getQueryTimeout() throws SQLException { return queryTimeout; }
	public ResultSet getResultSet() throws SQLException { return resultSet; }
	public int getResultSetConcurrency() throws SQLException { return concurrency; }
	public int getResultSetHoldability() throws SQLException { return holdability; }
	public int getResultSetType() throws SQLException { return type; }
	public int getUpdateCount() throws SQLException { return updateCount; }
	public SQLWarning getWarnings() throws SQLException { return null; }
	public boolean isCloseOnCompletion() throws SQLException { return false; }
	public boolean isClosed() throws SQLException { return closed; }
	public boolean isPoolable() throws SQLException { return false; }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return a0.isInstance(this); }
	public void setCursorName(String a0) throws SQLException { throw unsupported(); }
	public void setEscapeProcessing(boolean a0) throws SQLException { }
	public void setFetchDirection(int a0) throws SQLException { }
	public void setFetchSize(int a0) throws SQLException { fetchSize = a0; }
	public void setMaxFieldSize(int a0) throws SQLException { }
	public void setMaxRows(int a0) throws SQLException { maxRows = a0; }
	public void setPoolable(boolean a0) throws SQLException { }
	public void setQueryTimeout(int a0) throws SQLException { queryTimeout = a0; }
	public <T> T unwrap(Class<T> a0) throws SQLException { return a0.cast(this); }

	private static SQLFeatureNotSupportedException unsupported()
	{
		return new SQLFeatureNotSupportedException();
	}
}
