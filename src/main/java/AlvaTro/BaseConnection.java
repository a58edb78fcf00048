/*
 * Adapts a provider connection to java.sql.Connection. The provider's properties supply the
 * schema, the read-only flag and an optional lifetime timer, and close marks this object closed
 * before it closes the provider. Every createStatement overload ends in the abstract
 * three-argument form, and metadata comes from a BaseDatabaseMetaData proxy. Transaction calls are
 * no-ops, while savepoint, prepared, callable and LOB calls throw SQLFeatureNotSupportedException.
 * Driver and URL are set after construction, and the metadata's driver facts need setDriver to
 * have run first.
 */
package AlvaTro;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A JDBC Connection over a provider connection. Subclasses create the driver's own statements and metadata.
 */
public abstract class BaseConnection implements java.sql.Connection
{
	private final ProviderConnection provider;
	private Driver driver;
	private Properties info;
	private String url;
	/**
	 * Volatile because the lifetime timer calls close on a pool thread, while isClosed and isValid
	 * read the flag on the caller's thread.
	 */
	private volatile boolean closed;

	/**
	 * Past ConnectionLifeTime seconds (0: never) the connection is closed.
	 */
	public BaseConnection(ProviderConnection provider)
	{
		this.provider = provider;
		// The lifetime is read as text under the lowercase key connectionlifetime, with 0 as the
		// default; 0 or below schedules nothing.
		int lifetime = StringUtils.toInt(provider.getProperties().get("connectionlifetime"), 0);
		// delayedExecutor runs close on the common pool after the delay. For example, 300 closes
		// the connection five minutes after construction, whether or not it is in use. The method
		// reference keeps this connection reachable until then.
		if (lifetime > 0) CompletableFuture.delayedExecutor(lifetime, TimeUnit.SECONDS).execute(this::close);
	}

	public ProviderConnection getProvider() { return provider; }

	/**
	 * Until this runs, getDriver returns null, and the metadata's driver name and version calls
	 * depend on it.
	 */
	public void setDriver(Driver driver, Properties info)
	{
		this.driver = driver;
		this.info = info;
	}

	public Driver getDriver() { return driver; }
	public void setUrl(String url) { this.url = url; }
	public String getUrl() { return url; }

	public abstract Statement createStatement(int type, int concurrency, int holdability) throws SQLException;

	public abstract ResultSetMetaData createResultSetMetaData(Column[] columns, FilterRequest request) throws SQLException;

	public abstract ResultSet createProcedureResultSet(ResultSet2 resultSet) throws SQLException;

	public void abort(Executor executor) throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { }

	/**
	 * The flag is set before the provider closes, so isClosed reports true even if provider.close
	 * throws. Each call, including a later one from the lifetime timer, closes the provider again.
	 */
	public void close()
	{
		closed = true;
		provider.close();
	}

	/**
	 * No transactions are kept: commit and rollback do nothing, getAutoCommit is always true and
	 * getTransactionIsolation is TRANSACTION_NONE.
	 */
	public void commit() throws SQLException { }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw unsupported(); }
	public Blob createBlob() throws SQLException { throw unsupported(); }
	public Clob createClob() throws SQLException { throw unsupported(); }
	public NClob createNClob() throws SQLException { throw unsupported(); }
	public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
	/**
	 * Defaults to forward-only and read-only, then the two-argument form adds
	 * HOLD_CURSORS_OVER_COMMIT, so all three overloads reach the abstract one.
	 */
	public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { return createStatement(resultSetType, resultSetConcurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT); }
	public Struct createStruct(String typeName, Object[] elements) throws SQLException { throw unsupported(); }
	public boolean getAutoCommit() throws SQLException { return true; }
	public String getCatalog() throws SQLException { return null; }
	public Properties getClientInfo() throws SQLException { return new Properties(); }
	public String getClientInfo(String name) throws SQLException { return null; }
	public int getHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	/**
	 * Builds a new proxy on each call; the proxy reads this connection's URL, driver and provider
	 * as they are at call time.
	 */
	public DatabaseMetaData getMetaData() throws SQLException { return BaseDatabaseMetaData.create(this); }
	public int getNetworkTimeout() throws SQLException { return 0; }
	/**
	 * Comes from the provider's schema property; setSchema does not change it.
	 */
	public String getSchema() throws SQLException { return provider.getProperties().get("schema"); }
	public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { return null; }
	public boolean isClosed() throws SQLException { return closed; }
	/**
	 * The readonly property parsed with false as the default; setReadOnly does not change it.
	 */
	public boolean isReadOnly() throws SQLException { return StringUtils.toBoolean(provider.getProperties().get("readonly"), false); }
	/**
	 * Ignores the timeout and checks only the closed flag, without reaching the provider.
	 */
	public boolean isValid(int value) throws SQLException { return !closed; }
	public boolean isWrapperFor(Class<?> type) throws SQLException { return type.isInstance(this); }
	public String nativeSQL(String sql) throws SQLException { return sql; }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String sql) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { throw unsupported(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw unsupported(); }
	public void rollback() throws SQLException { }
	public void rollback(Savepoint savepoint) throws SQLException { throw unsupported(); }
	public void setAutoCommit(boolean value) throws SQLException { }
	public void setCatalog(String value) throws SQLException { }
	public void setClientInfo(String name, String value) { }
	public void setClientInfo(Properties properties) { }
	public void setHoldability(int value) throws SQLException { }
	public void setNetworkTimeout(Executor executor, int value) throws SQLException { throw unsupported(); }
	public void setReadOnly(boolean value) throws SQLException { }
	public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint(String value) throws SQLException { throw unsupported(); }
	public void setSchema(String value) throws SQLException { }
	public void setTransactionIsolation(int value) throws SQLException { }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	/**
	 * Class.cast throws ClassCastException for a type this connection is not.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException { return type.cast(this); }

	/**
	 * A new exception is made for each unsupported call.
	 */
	private static SQLFeatureNotSupportedException unsupported()
	{
		return new SQLFeatureNotSupportedException();
	}
}
