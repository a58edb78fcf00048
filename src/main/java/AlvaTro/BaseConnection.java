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
import java.util.concurrent.Executor;

/**
 * A JDBC Connection over a provider connection. Subclasses create the driver's own statements and metadata.
 */
public abstract class BaseConnection implements java.sql.Connection
{
	private final ProviderConnection provider;
	private Driver driver;
	private Properties info;
	private String url;
	private boolean closed;

	public BaseConnection(ProviderConnection provider) { this.provider = provider; }
	public ProviderConnection getProvider() { return provider; }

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

	public void abort(Executor a0) throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { }

	public void close() throws SQLException
	{
		closed = true;
		provider.close();
	}

	public void commit() throws SQLException { }
	public Array createArrayOf(String a0, Object[] a1) throws SQLException { throw unsupported(); }
	public Blob createBlob() throws SQLException { throw unsupported(); }
	public Clob createClob() throws SQLException { throw unsupported(); }
	public NClob createNClob() throws SQLException { throw unsupported(); }
	public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
	public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public Statement createStatement(int a0, int a1) throws SQLException { return createStatement(a0, a1, ResultSet.HOLD_CURSORS_OVER_COMMIT); }
	public Struct createStruct(String a0, Object[] a1) throws SQLException { throw unsupported(); }
	public boolean getAutoCommit() throws SQLException { return true; }
	public String getCatalog() throws SQLException { return null; }
	public Properties getClientInfo() throws SQLException { return new Properties(); }
	public String getClientInfo(String a0) throws SQLException { return null; }
	public int getHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public DatabaseMetaData getMetaData() throws SQLException { return BaseDatabaseMetaData.create(this); }
	public int getNetworkTimeout() throws SQLException { return 0; }
	public String getSchema() throws SQLException { return provider.getProperties().get("schema"); }
	public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { return null; }
	public boolean isClosed() throws SQLException { return closed; }
	public boolean isReadOnly() throws SQLException { return StringUtils.toBoolean(provider.getProperties().get("readonly"), false); }
	public boolean isValid(int a0) throws SQLException { return !closed; }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return a0.isInstance(this); }
	public String nativeSQL(String a0) throws SQLException { return a0; }
	public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a0) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a0, int a1) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a0) throws SQLException { throw unsupported(); }
	public void releaseSavepoint(Savepoint a0) throws SQLException { throw unsupported(); }
	public void rollback() throws SQLException { }
	public void rollback(Savepoint a0) throws SQLException { throw unsupported(); }
	public void setAutoCommit(boolean a0) throws SQLException { }
	public void setCatalog(String a0) throws SQLException { }
	public void setClientInfo(String a0, String a1) { }
	public void setClientInfo(Properties a0) { }
	public void setHoldability(int a0) throws SQLException { }
	public void setNetworkTimeout(Executor a0, int a1) throws SQLException { throw unsupported(); }
	public void setReadOnly(boolean a0) throws SQLException { }
	public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint(String a0) throws SQLException { throw unsupported(); }
	public void setSchema(String a0) throws SQLException { }
	public void setTransactionIsolation(int a0) throws SQLException { }
	public void setTypeMap(Map<String, Class<?>> a0) throws SQLException { throw unsupported(); }
	public <T> T unwrap(Class<T> a0) throws SQLException { return a0.cast(this); }

	private static SQLFeatureNotSupportedException unsupported()
	{
		return new SQLFeatureNotSupportedException();
	}
}
