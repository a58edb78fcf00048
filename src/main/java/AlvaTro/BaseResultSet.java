package AlvaTro;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only JDBC ResultSet over the engine's ResultSet2.
 */
public class BaseResultSet implements ResultSet
{
	private final ResultSet2 resultSet;
	private final BaseConnection connection;
	private final Column[] columns;
	private boolean closed;
	private boolean wasNull;

	public BaseResultSet(ResultSet2 resultSet, BaseConnection connection) throws SQLException
	{
		this.resultSet = resultSet;
		this.connection = connection;
		this.columns = resultSet.getColumns();
	}

	public boolean absolute(int a0) throws SQLException { throw unsupported(); }
	public void afterLast() throws SQLException { throw unsupported(); }
	public void beforeFirst() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	public void clearWarnings() throws SQLException { }

	public void close() throws SQLException
	{
		closed = true;
		resultSet.close();
	}

	public void deleteRow() throws SQLException { throw unsupported(); }

	public int findColumn(String a0) throws SQLException
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].getLabel().equalsIgnoreCase(a0)) return i + 1;
		}
		throw new SQLException(StringUtils.format("Column not found: {0}", a0));
	}

	public boolean first() throws SQLException { throw unsupported(); }
	public Array getArray(String a0) throws SQLException { return getArray(findColumn(a0)); }
	public Array getArray(int a0) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(String a0) throws SQLException { return getAsciiStream(findColumn(a0)); }
	public InputStream getAsciiStream(int a0) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(String a0, int a1) throws SQLException { return getBigDecimal(findColumn(a0), a1); }
	public BigDecimal getBigDecimal(String a0) throws SQLException { return getBigDecimal(findColumn(a0)); }

	public BigDecimal getBigDecimal(int a0, int a1) throws SQLException
	{
		BigDecimal value = getBigDecimal(a0);
		return value == null ? null : value.setScale(a1, java.math.RoundingMode.HALF_UP);
	}

	public BigDecimal getBigDecimal(int a0) throws SQLException
	{
		String value = getString(a0);
		return value == null ? null : new BigDecimal(value);
	}

	public InputStream getBinaryStream(String a0) throws SQLException { return getBinaryStream(findColumn(a0)); }
	public InputStream getBinaryStream(int a0) throws SQLException { throw unsupported(); }
	public Blob getBlob(String a0) throws SQLException { return getBlob(findColumn(a0)); }
	public Blob getBlob(int a0) throws SQLException { throw unsupported(); }
	public boolean getBoolean(String a0) throws SQLException { return getBoolean(findColumn(a0)); }

	public boolean getBoolean(int a0) throws SQLException
	{
		String value = getString(a0);
		return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
	}

	public byte getByte(String a0) throws SQLException { return getByte(findColumn(a0)); }
	public byte getByte(int a0) throws SQLException { return (byte)getLong(a0); }
	public byte[] getBytes(String a0) throws SQLException { return getBytes(findColumn(a0)); }
	public byte[] getBytes(int a0) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(String a0) throws SQLException { return getCharacterStream(findColumn(a0)); }
	public Reader getCharacterStream(int a0) throws SQLException { throw unsupported(); }
	public Clob getClob(String a0) throws SQLException { return getClob(findColumn(a0)); }
	public Clob getClob(int a0) throws SQLException { throw unsupported(); }
	public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
	public String getCursorName() throws SQLException { throw unsupported(); }
	public Date getDate(String a0, Calendar a1) throws SQLException { return getDate(findColumn(a0), a1); }
	public Date getDate(String a0) throws SQLException { return getDate(findColumn(a0)); }
	public Date getDate(int a0, Calendar a1) throws SQLException { throw unsupported(); }

	public Date getDate(int a0) throws SQLException
	{
		Timestamp value = getTimestamp(a0);
		return value == null ? null : new Date(value.getTime());
	}

	public double getDouble(String a0) throws SQLException { return getDouble(findColumn(a0)); }

	public double getDouble(int a0) throws SQLException
	{
		BigDecimal value = getBigDecimal(a0);
		return value == null ? 0 : value.doubleValue();
	}

	public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }
	public int getFetchSize() throws SQLException { return 0; }
	public float getFloat(String a0) throws SQLException { return getFloat(findColumn(a0)); }
	public float getFloat(int a0) throws SQLException { return (float)getDouble(a0); }
	public int getHoldability() throws SQLException { return HOLD_CURSORS_OVER_COMMIT; }
	public int getInt(String a0) throws SQLException { return getInt(findColumn(a0)); }
	public int getInt(int a0) throws SQLException { return (int)getLong(a0); }
	public long getLong(String a0) throws SQLException { return getLong(findColumn(a0)); }

	public long getLong(int a0) throws SQLException
	{
		BigDecimal value = getBigDecimal(a0);
		return value == null ? 0 : value.longValue();
	}

	public ResultSetMetaData getMetaData() throws SQLException { return connection.createResultSetMetaData(columns, resultSet.getSource() instanceof FilterRequest ? (FilterRequest)resultSet.getSource() : null); }
	public Reader getNCharacterStream(String a0) throws SQLException { return getNCharacterStream(findColumn(a0)); }
	public Reader getNCharacterStream(int a0) throws SQLException { throw unsupported(); }
	public NClob getNClob(String a0) throws SQLException { return getNClob(findColumn(a0)); }
	public NClob getNClob(int a0) throws SQLException { throw unsupported(); }
	public String getNString(String a0) throws SQLException { return getNString(findColumn(a0)); }
	public String getNString(int a0) throws SQLException { return getString(a0); }
	public <T> T getObject(String a0, Class<T> a1) throws SQLException { return getObject(findColumn(a0), a1); }
	public Object getObject(String a0, Map<String, Class<?>> a1) throws SQLException { return getObject(findColumn(a0), a1); }
	public Object getObject(String a0) throws SQLException { return getObject(findColumn(a0)); }
	public <T> T getObject(int a0, Class<T> a1) throws SQLException { return a1.cast(getObject(a0)); }
	public Object getObject(int a0, Map<String, Class<?>> a1) throws SQLException { throw unsupported(); }

	public Object getObject(int a0) throws SQLException
	{
		try
		{
			Object value = resultSet.getValue(a0 - 1);
			wasNull = value == null;
			return value;
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage(), e);
		}
	}

	public Ref getRef(String a0) throws SQLException { return getRef(findColumn(a0)); }
	public Ref getRef(int a0) throws SQLException { throw unsupported(); }
	public int getRow() throws SQLException { throw unsupported(); }
	public RowId getRowId(String a0) throws SQLException { return getRowId(findColumn(a0)); }
	public RowId getRowId(int a0) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String a0) throws SQLException { return getSQLXML(findColumn(a0)); }
	public SQLXML getSQLXML(int a0) throws SQLException { throw unsupported(); }
	public short getShort(String a0) throws SQLException { return getShort(findColumn(a0)); }
	public short getShort(int a0) throws SQLException { return (short)getLong(a0); }
	public Statement getStatement() throws SQLException { return null; }
	public String getString(String a0) throws SQLException { return getString(findColumn(a0)); }

	public String getString(int a0) throws SQLException
	{
		Object value = getObject(a0);
		return value == null ? null : value.toString();
	}

	public Time getTime(String a0, Calendar a1) throws SQLException { return getTime(findColumn(a0), a1); }
	public Time getTime(String a0) throws SQLException { return getTime(findColumn(a0)); }
	public Time getTime(int a0, Calendar a1) throws SQLException { throw unsupported(); }

	public Time getTime(int a0) throws SQLException
	{
		Timestamp value = getTimestamp(a0);
		return value == null ? null : new Time(value.getTime());
	}

	public Timestamp getTimestamp(String a0, Calendar a1) throws SQLException { return getTimestamp(findColumn(a0), a1); }
	public Timestamp getTimestamp(String a0) throws SQLException { return getTimestamp(findColumn(a0)); }
	public Timestamp getTimestamp(int a0, Calendar a1) throws SQLException { throw unsupported(); }

	public Timestamp getTimestamp(int a0) throws SQLException
	{
		Object value = getObject(a0);
		return value == null || value instanceof Timestamp ? (Timestamp)value : new Timestamp(((java.util.Date)value).getTime());
	}

	public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
	public URL getURL(String a0) throws SQLException { return getURL(findColumn(a0)); }
	public URL getURL(int a0) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(String a0) throws SQLException { return getUnicodeStream(findColumn(a0)); }
	public InputStream getUnicodeStream(int a0) throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { return null; }
	public void insertRow() throws SQLException { throw unsupported(); }
	public boolean isAfterLast() throws SQLException { throw unsupported(); }
	public boolean isBeforeFirst() throws SQLException { throw unsupported(); }
	public boolean isClosed() throws SQLException { return closed; }
	public boolean isFirst() throws SQLException { throw unsupported(); }
	public boolean isLast() throws SQLException { throw unsupported(); }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return a0.isInstance(this); }
	public boolean last() throws SQLException { throw unsupported(); }
	public void moveToCurrentRow() throws SQLException { throw unsupported(); }
	public void moveToInsertRow() throws SQLException { throw unsupported(); }

	public boolean next() throws SQLException
	{
		try
		{
			return !closed && resultSet.next();
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage(), e);
		}
	}

	public boolean previous() throws SQLException { throw unsupported(); }
	public void refreshRow() throws SQLException { throw unsupported(); }
	public boolean relative(int a0) throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	public void setFetchDirection(int a0) throws SQLException { }
	public void setFetchSize(int a0) throws SQLException { }
	public <T> T unwrap(Class<T> a0) throws SQLException { return a0.cast(this); }
	public void updateArray(String a0, Array a1) throws SQLException { throw unsupported(); }
	public void updateArray(int a0, Array a1) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a0, InputStream a1) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a0, InputStream a1) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String a0, BigDecimal a1) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int a0, BigDecimal a1) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a0, InputStream a1) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a0, InputStream a1) throws SQLException { throw unsupported(); }
	public void updateBlob(String a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
	public void updateBlob(String a0, InputStream a1) throws SQLException { throw unsupported(); }
	public void updateBlob(String a0, Blob a1) throws SQLException { throw unsupported(); }
	public void updateBlob(int a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
	public void updateBlob(int a0, InputStream a1) throws SQLException { throw unsupported(); }
	public void updateBlob(int a0, Blob a1) throws SQLException { throw unsupported(); }
	public void updateBoolean(String a0, boolean a1) throws SQLException { throw unsupported(); }
	public void updateBoolean(int a0, boolean a1) throws SQLException { throw unsupported(); }
	public void updateByte(String a0, byte a1) throws SQLException { throw unsupported(); }
	public void updateByte(int a0, byte a1) throws SQLException { throw unsupported(); }
	public void updateBytes(String a0, byte[] a1) throws SQLException { throw unsupported(); }
	public void updateBytes(int a0, byte[] a1) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a0, Reader a1, int a2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a0, Reader a1, int a2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateClob(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateClob(String a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateClob(String a0, Clob a1) throws SQLException { throw unsupported(); }
	public void updateClob(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateClob(int a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateClob(int a0, Clob a1) throws SQLException { throw unsupported(); }
	public void updateDate(String a0, Date a1) throws SQLException { throw unsupported(); }
	public void updateDate(int a0, Date a1) throws SQLException { throw unsupported(); }
	public void updateDouble(String a0, double a1) throws SQLException { throw unsupported(); }
	public void updateDouble(int a0, double a1) throws SQLException { throw unsupported(); }
	public void updateFloat(String a0, float a1) throws SQLException { throw unsupported(); }
	public void updateFloat(int a0, float a1) throws SQLException { throw unsupported(); }
	public void updateInt(String a0, int a1) throws SQLException { throw unsupported(); }
	public void updateInt(int a0, int a1) throws SQLException { throw unsupported(); }
	public void updateLong(String a0, long a1) throws SQLException { throw unsupported(); }
	public void updateLong(int a0, long a1) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateNClob(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateNClob(String a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateNClob(String a0, NClob a1) throws SQLException { throw unsupported(); }
	public void updateNClob(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
	public void updateNClob(int a0, Reader a1) throws SQLException { throw unsupported(); }
	public void updateNClob(int a0, NClob a1) throws SQLException { throw unsupported(); }
	public void updateNString(String a0, String a1) throws SQLException { throw unsupported(); }
	public void updateNString(int a0, String a1) throws SQLException { throw unsupported(); }
	public void updateNull(String a0) throws SQLException { throw unsupported(); }
	public void updateNull(int a0) throws SQLException { throw unsupported(); }
	public void updateObject(String a0, Object a1, int a2) throws SQLException { throw unsupported(); }
	public void updateObject(String a0, Object a1) throws SQLException { throw unsupported(); }
	public void updateObject(int a0, Object a1, int a2) throws SQLException { throw unsupported(); }
	public void updateObject(int a0, Object a1) throws SQLException { throw unsupported(); }
	public void updateRef(String a0, Ref a1) throws SQLException { throw unsupported(); }
	public void updateRef(int a0, Ref a1) throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void updateRowId(String a0, RowId a1) throws SQLException { throw unsupported(); }
	public void updateRowId(int a0, RowId a1) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String a0, SQLXML a1) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int a0, SQLXML a1) throws SQLException { throw unsupported(); }
	public void updateShort(String a0, short a1) throws SQLException { throw unsupported(); }
	public void updateShort(int a0, short a1) throws SQLException { throw unsupported(); }
	public void updateString(String a0, String a1) throws SQLException { throw unsupported(); }
	public void updateString(int a0, String a1) throws SQLException { throw unsupported(); }
	public void updateTime(String a0, Time a1) throws SQLException { throw unsupported(); }
	public void updateTime(int a0, Time a1) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String a0, Timestamp a1) throws SQLException { throw unsupported(); }
	public void updateTimestamp(int a0, Timestamp a1) throws SQLException { throw unsupported(); }
	public boolean wasNull() throws SQLException { return wasNull; }

	private static SQLFeatureNotSupportedException unsupported()
	{
		return new SQLFeatureNotSupportedException();
	}
}
