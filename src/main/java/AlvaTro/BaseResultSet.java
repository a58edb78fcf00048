/*
 * Adapts the engine's row source to JDBC by funnelling every supported getter through getObject,
 * which reads the current row's value and records whether it was null. Numeric getters parse that
 * value's string form into a BigDecimal and narrow it, and date and time getters go through
 * getTimestamp and keep its millisecond value. Label overloads first turn the label into a
 * one-based index with findColumn and then call the index overload. next() advances the wrapped
 * ResultSet2, and close() stops it. Positioning, updates, Calendar variants and stream or LOB
 * reads throw SQLFeatureNotSupportedException.
 */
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
	/**
	 * The row source this wrapper reads from; close() closes it as well, so this object owns its
	 * lifetime.
	 */
	private final ResultSet2 resultSet;
	private final BaseConnection connection;
	/**
	 * Captured once in the constructor and used for label lookup and metadata; array position i is
	 * reported as JDBC column i + 1.
	 */
	private final Column[] columns;
	/**
	 * Set only by close(); once true, next() returns false without asking the row source for more
	 * rows.
	 */
	private boolean closed;
	/**
	 * Updated by every successful getObject call, and every typed getter reads through getObject.
	 * So after getInt or getDouble returns 0, this flag is what tells a real zero apart from SQL
	 * NULL.
	 */
	private boolean wasNull;

	public BaseResultSet(ResultSet2 resultSet, BaseConnection connection) throws SQLException
	{
		this.resultSet = resultSet;
		this.connection = connection;
		// The column list is read once here, so findColumn and getMetaData work from this
		// snapshot.
		this.columns = resultSet.getColumns();
	}

	/**
	 * The cursor only moves forward through next(), so every absolute or relative positioning
	 * request is refused.
	 */
	public boolean absolute(int value) throws SQLException { throw unsupported(); }
	public void afterLast() throws SQLException { throw unsupported(); }
	public void beforeFirst() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	/**
	 * Nothing to clear, because getWarnings always returns null.
	 */
	public void clearWarnings() throws SQLException { }

	/**
	 * The flag is set before the row source is closed, so next() reports false even if
	 * resultSet.close() throws.
	 */
	public void close() throws SQLException
	{
		closed = true;
		resultSet.close();
	}

	public void deleteRow() throws SQLException { throw unsupported(); }

	/**
	 * Scans the labels in order and compares them ignoring case, returning the one-based position
	 * of the first match. For example, with labels id and Name, asking for NAME returns 2. If two
	 * columns share a label, the earlier one always wins. If no label matches, an SQLException
	 * naming the label is thrown.
	 */
	public int findColumn(String columnLabel) throws SQLException
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].getLabel().equalsIgnoreCase(columnLabel)) return i + 1;
		}
		throw new SQLException(StringUtils.format("Column not found: {0}", columnLabel));
	}

	public boolean first() throws SQLException { throw unsupported(); }
	public Array getArray(String columnLabel) throws SQLException { return getArray(findColumn(columnLabel)); }
	public Array getArray(int columnIndex) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(String columnLabel) throws SQLException { return getAsciiStream(findColumn(columnLabel)); }
	public InputStream getAsciiStream(int columnIndex) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return getBigDecimal(findColumn(columnLabel), scale); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }

	/**
	 * Rounds the parsed value half up to the requested scale; for example, 2.345 with scale 2
	 * becomes 2.35 and 2.344 becomes 2.34. SQL NULL stays null rather than becoming zero.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		BigDecimal value = getBigDecimal(columnIndex);
		return value == null ? null : value.setScale(scale, java.math.RoundingMode.HALF_UP);
	}

	/**
	 * Parses the value's string form, so an Integer 42 is read as the text 42 and becomes
	 * BigDecimal 42. The same path serves getLong, getInt, getShort, getByte, getDouble and
	 * getFloat.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		String value = getString(columnIndex);
		return value == null ? null : new BigDecimal(value);
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException { return getBinaryStream(findColumn(columnLabel)); }
	public InputStream getBinaryStream(int columnIndex) throws SQLException { throw unsupported(); }
	public Blob getBlob(String columnLabel) throws SQLException { return getBlob(findColumn(columnLabel)); }
	public Blob getBlob(int columnIndex) throws SQLException { throw unsupported(); }
	public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }

	/**
	 * Only the text true in any case, or exactly 1, counts as true. The texts yes and 0, and SQL
	 * NULL, all give false; a Boolean value works because its toString is true or false.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		String value = getString(columnIndex);
		return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
	}

	public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
	/**
	 * The long is narrowed by a plain cast, which keeps only the low eight bits; for example, 300
	 * becomes 44.
	 */
	public byte getByte(int columnIndex) throws SQLException { return (byte)getLong(columnIndex); }
	public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
	public byte[] getBytes(int columnIndex) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }
	public Reader getCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
	public Clob getClob(String columnLabel) throws SQLException { return getClob(findColumn(columnLabel)); }
	public Clob getClob(int columnIndex) throws SQLException { throw unsupported(); }
	/**
	 * Updates are never supported, so the concurrency is fixed at read-only.
	 */
	public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
	public String getCursorName() throws SQLException { throw unsupported(); }
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { return getDate(findColumn(columnLabel), cal); }
	public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }

	/**
	 * Built from the timestamp's millisecond value, so any time of day the engine supplied stays
	 * inside the returned Date.
	 */
	public Date getDate(int columnIndex) throws SQLException
	{
		Timestamp value = getTimestamp(columnIndex);
		return value == null ? null : new Date(value.getTime());
	}

	public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }

	/**
	 * SQL NULL gives 0, as JDBC expects for primitive getters; call wasNull to tell it apart from
	 * a stored zero.
	 */
	public double getDouble(int columnIndex) throws SQLException
	{
		BigDecimal value = getBigDecimal(columnIndex);
		return value == null ? 0 : value.doubleValue();
	}

	/**
	 * The fetch direction and size are fixed values, and the setters below ignore what callers
	 * pass.
	 */
	public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }
	public int getFetchSize() throws SQLException { return 0; }
	public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
	public float getFloat(int columnIndex) throws SQLException { return (float)getDouble(columnIndex); }
	/**
	 * Reported as a constant; nothing in this class acts on commits.
	 */
	public int getHoldability() throws SQLException { return HOLD_CURSORS_OVER_COMMIT; }
	public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
	/**
	 * The long is narrowed by a plain cast, so values outside the int range wrap around; for
	 * example, 3000000000 becomes -1294967296.
	 */
	public int getInt(int columnIndex) throws SQLException { return (int)getLong(columnIndex); }
	public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }

	/**
	 * BigDecimal.longValue drops the fractional part toward zero, so 2.9 gives 2 and -2.9 gives
	 * -2. SQL NULL gives 0.
	 */
	public long getLong(int columnIndex) throws SQLException
	{
		BigDecimal value = getBigDecimal(columnIndex);
		return value == null ? 0 : value.longValue();
	}

	/**
	 * The metadata is built from the column snapshot. The row source's origin is passed along only
	 * when it is a FilterRequest, and null otherwise.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { return connection.createResultSetMetaData(columns, resultSet.getSource() instanceof FilterRequest ? (FilterRequest)resultSet.getSource() : null); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { return getNCharacterStream(findColumn(columnLabel)); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
	public NClob getNClob(String columnLabel) throws SQLException { return getNClob(findColumn(columnLabel)); }
	public NClob getNClob(int columnIndex) throws SQLException { throw unsupported(); }
	public String getNString(String columnLabel) throws SQLException { return getNString(findColumn(columnLabel)); }
	public String getNString(int columnIndex) throws SQLException { return getString(columnIndex); }
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return getObject(findColumn(columnLabel), type); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(columnLabel), map); }
	public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
	/**
	 * No conversion is done: the raw value is only cast, so asking for Long when the engine holds
	 * an Integer makes Class.cast throw ClassCastException.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return type.cast(getObject(columnIndex)); }
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }

	/**
	 * JDBC indexes are one-based while the engine's getValue is zero-based, so index 1 reads
	 * getValue(0). Any engine failure is rethrown as an SQLException that keeps the cause. If
	 * getValue throws, wasNull keeps the value from the previous read.
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		try
		{
			Object value = resultSet.getValue(columnIndex - 1);
			wasNull = value == null;
			return value;
		}
		catch (Exception e)
		{
			throw new SQLException(e.getMessage(), e);
		}
	}

	public Ref getRef(String columnLabel) throws SQLException { return getRef(findColumn(columnLabel)); }
	public Ref getRef(int columnIndex) throws SQLException { throw unsupported(); }
	public int getRow() throws SQLException { throw unsupported(); }
	public RowId getRowId(String columnLabel) throws SQLException { return getRowId(findColumn(columnLabel)); }
	public RowId getRowId(int columnIndex) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { return getSQLXML(findColumn(columnLabel)); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw unsupported(); }
	public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
	public short getShort(int columnIndex) throws SQLException { return (short)getLong(columnIndex); }
	/**
	 * No owning Statement is kept, so callers always get null here.
	 */
	public Statement getStatement() throws SQLException { return null; }
	public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }

	/**
	 * The text is the value's own toString, so a Timestamp comes back in Timestamp's standard text
	 * form, and a number in its Java text form.
	 */
	public String getString(int columnIndex) throws SQLException
	{
		Object value = getObject(columnIndex);
		return value == null ? null : value.toString();
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException { return getTime(findColumn(columnLabel), cal); }
	public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }

	/**
	 * Built from the timestamp's millisecond value, so the date part stays inside the returned
	 * Time as well.
	 */
	public Time getTime(int columnIndex) throws SQLException
	{
		Timestamp value = getTimestamp(columnIndex);
		return value == null ? null : new Time(value.getTime());
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return getTimestamp(findColumn(columnLabel), cal); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { throw unsupported(); }

	/**
	 * A Timestamp is returned as is. Any other java.util.Date, including java.sql.Date, is
	 * rewrapped by its milliseconds. A non-null value of any other type fails the cast with
	 * ClassCastException.
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		Object value = getObject(columnIndex);
		return value == null || value instanceof Timestamp ? (Timestamp)value : new Timestamp(((java.util.Date)value).getTime());
	}

	/**
	 * Matches the behaviour above: only next() moves the cursor.
	 */
	public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
	public URL getURL(String columnLabel) throws SQLException { return getURL(findColumn(columnLabel)); }
	public URL getURL(int columnIndex) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { return getUnicodeStream(findColumn(columnLabel)); }
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw unsupported(); }
	public SQLWarning getWarnings() throws SQLException { return null; }
	public void insertRow() throws SQLException { throw unsupported(); }
	public boolean isAfterLast() throws SQLException { throw unsupported(); }
	public boolean isBeforeFirst() throws SQLException { throw unsupported(); }
	/**
	 * Reflects only this wrapper's own close() call, not the state of the row source.
	 */
	public boolean isClosed() throws SQLException { return closed; }
	public boolean isFirst() throws SQLException { throw unsupported(); }
	public boolean isLast() throws SQLException { throw unsupported(); }
	/**
	 * Only this object's own types are reported, and unwrap never reaches the wrapped ResultSet2.
	 */
	public boolean isWrapperFor(Class<?> type) throws SQLException { return type.isInstance(this); }
	public boolean last() throws SQLException { throw unsupported(); }
	public void moveToCurrentRow() throws SQLException { throw unsupported(); }
	public void moveToInsertRow() throws SQLException { throw unsupported(); }

	/**
	 * Checks the closed flag first, so a closed wrapper never advances the row source. Engine
	 * failures are rethrown as SQLException with the cause kept.
	 */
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
	public boolean relative(int value) throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	/**
	 * Both hints are accepted and dropped, so getFetchDirection and getFetchSize keep returning
	 * their fixed values.
	 */
	public void setFetchDirection(int value) throws SQLException { }
	public void setFetchSize(int value) throws SQLException { }
	/**
	 * Class.cast succeeds only for a type this object already is; any other type throws
	 * ClassCastException.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException { return type.cast(this); }
	/**
	 * The result set is read-only, so every update method, by label or by index, is refused.
	 */
	public void updateArray(String columnLabel, Array value) throws SQLException { throw unsupported(); }
	public void updateArray(int columnIndex, Array value) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream value, int length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream value, long length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream value) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream value, int length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream value, long length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream value) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String columnLabel, BigDecimal value) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int columnIndex, BigDecimal value) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream value, int length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream value, long length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream value) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream value, int length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream value, long length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream value) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, InputStream value, long length) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, InputStream value) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, Blob value) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, InputStream value, long length) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, InputStream value) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, Blob value) throws SQLException { throw unsupported(); }
	public void updateBoolean(String columnLabel, boolean value) throws SQLException { throw unsupported(); }
	public void updateBoolean(int columnIndex, boolean value) throws SQLException { throw unsupported(); }
	public void updateByte(String columnLabel, byte value) throws SQLException { throw unsupported(); }
	public void updateByte(int columnIndex, byte value) throws SQLException { throw unsupported(); }
	public void updateBytes(String columnLabel, byte[] value) throws SQLException { throw unsupported(); }
	public void updateBytes(int columnIndex, byte[] value) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader value, int length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader value) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader value, int length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader value) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Reader value) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Clob value) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Reader value) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Clob value) throws SQLException { throw unsupported(); }
	public void updateDate(String columnLabel, Date value) throws SQLException { throw unsupported(); }
	public void updateDate(int columnIndex, Date value) throws SQLException { throw unsupported(); }
	public void updateDouble(String columnLabel, double value) throws SQLException { throw unsupported(); }
	public void updateDouble(int columnIndex, double value) throws SQLException { throw unsupported(); }
	public void updateFloat(String columnLabel, float value) throws SQLException { throw unsupported(); }
	public void updateFloat(int columnIndex, float value) throws SQLException { throw unsupported(); }
	public void updateInt(String columnLabel, int value) throws SQLException { throw unsupported(); }
	public void updateInt(int columnIndex, int value) throws SQLException { throw unsupported(); }
	public void updateLong(String columnLabel, long value) throws SQLException { throw unsupported(); }
	public void updateLong(int columnIndex, long value) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String columnLabel, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String columnLabel, Reader value) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int columnIndex, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int columnIndex, Reader value) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, Reader value) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, NClob value) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, Reader value, long length) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, Reader value) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, NClob value) throws SQLException { throw unsupported(); }
	public void updateNString(String columnLabel, String value) throws SQLException { throw unsupported(); }
	public void updateNString(int columnIndex, String value) throws SQLException { throw unsupported(); }
	public void updateNull(String columnLabel) throws SQLException { throw unsupported(); }
	public void updateNull(int columnIndex) throws SQLException { throw unsupported(); }
	public void updateObject(String columnLabel, Object value, int scaleOrLength) throws SQLException { throw unsupported(); }
	public void updateObject(String columnLabel, Object value) throws SQLException { throw unsupported(); }
	public void updateObject(int columnIndex, Object value, int scaleOrLength) throws SQLException { throw unsupported(); }
	public void updateObject(int columnIndex, Object value) throws SQLException { throw unsupported(); }
	public void updateRef(String columnLabel, Ref value) throws SQLException { throw unsupported(); }
	public void updateRef(int columnIndex, Ref value) throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void updateRowId(String columnLabel, RowId value) throws SQLException { throw unsupported(); }
	public void updateRowId(int columnIndex, RowId value) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String columnLabel, SQLXML value) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int columnIndex, SQLXML value) throws SQLException { throw unsupported(); }
	public void updateShort(String columnLabel, short value) throws SQLException { throw unsupported(); }
	public void updateShort(int columnIndex, short value) throws SQLException { throw unsupported(); }
	public void updateString(String columnLabel, String value) throws SQLException { throw unsupported(); }
	public void updateString(int columnIndex, String value) throws SQLException { throw unsupported(); }
	public void updateTime(String columnLabel, Time value) throws SQLException { throw unsupported(); }
	public void updateTime(int columnIndex, Time value) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String columnLabel, Timestamp value) throws SQLException { throw unsupported(); }
	public void updateTimestamp(int columnIndex, Timestamp value) throws SQLException { throw unsupported(); }
	/**
	 * Reports the outcome of the last getObject call, including reads made indirectly by typed
	 * getters.
	 */
	public boolean wasNull() throws SQLException { return wasNull; }

	/**
	 * A new exception with no message is built for each call, and callers throw it themselves.
	 */
	private static SQLFeatureNotSupportedException unsupported()
	{
		return new SQLFeatureNotSupportedException();
	}
}
