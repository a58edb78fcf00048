/*
 * Answers JDBC column questions from an array of Column objects and an optional FilterRequest,
 * with 1-based column numbers that index columns[column - 1]. The Java class name, precision,
 * display size and signedness all come from getColumnType, so a Column's java.sql.Types code
 * drives most answers. Size and scale come from the column's "size" and "scale" properties, while
 * numeric, boolean and date types get fixed widths. Every column reports read-only and not
 * writable, and nullability follows the key flag.
 */
package AlvaTro;

import java.math.BigDecimal;
import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Describes the columns of a result from the engine's Column descriptors.
 */
public class BaseResultSetMetaData implements ResultSetMetaData
{
	private final BaseConnection connection;
	/**
	 * Indexed by column - 1, so column 0 or a number past the length throws
	 * ArrayIndexOutOfBoundsException, not SQLException.
	 */
	private final Column[] columns;
	/**
	 * May be null, and getSchemaName then answers with an empty string.
	 */
	private final FilterRequest request;

	/**
	 * Keeps the array reference as given, so later changes to that array show in every answer.
	 */
	public BaseResultSetMetaData(BaseConnection connection, Column[] columns, FilterRequest request) throws SQLException
	{
		this.connection = connection;
		this.columns = columns;
		this.request = request;
	}

	public String getCatalogName(int column) throws SQLException { return ""; }

	public String getColumnClassName(int column) throws SQLException
	{
		// Any code without a case, VARCHAR included, maps to String, and DECIMAL maps to
		// BigDecimal.
		switch (getColumnType(column))
		{
			case Types.INTEGER: return Integer.class.getName();
			case Types.BIGINT: return Long.class.getName();
			case Types.DOUBLE: return Double.class.getName();
			case Types.DECIMAL: return BigDecimal.class.getName();
			case Types.BOOLEAN: return Boolean.class.getName();
			case Types.DATE: return java.sql.Date.class.getName();
			case Types.TIMESTAMP: return Timestamp.class.getName();
			default: return String.class.getName();
		}
	}

	public int getColumnCount() throws SQLException { return columns.length; }
	/**
	 * Display size is the precision, e.g. 23 for a TIMESTAMP column and 19 for BIGINT.
	 */
	public int getColumnDisplaySize(int column) throws SQLException { return getPrecision(column); }
	public String getColumnLabel(int column) throws SQLException { return columns[column - 1].getLabel(); }
	public String getColumnName(int column) throws SQLException { return columns[column - 1].getName(); }
	public int getColumnType(int column) throws SQLException { return columns[column - 1].getDataType(); }
	/**
	 * JDBCType.valueOf throws IllegalArgumentException for a code that is not one of
	 * java.sql.Types.
	 */
	public String getColumnTypeName(int column) throws SQLException { return JDBCType.valueOf(getColumnType(column)).getName(); }

	public int getPrecision(int column) throws SQLException
	{
		switch (getColumnType(column))
		{
			case Types.INTEGER: return 10;
			case Types.BIGINT: return 19;
			case Types.DOUBLE: return 15;
			case Types.BOOLEAN: return 5;
			case Types.DATE: return 10;
			case Types.TIMESTAMP: return 23;
			// Text columns, and DECIMAL since it has no case here, take the "size" property, with
			// 2000 passed as the fallback to StringUtils.toInt.
			default: return StringUtils.toInt(columns[column - 1].getProperty("size"), 2000);
		}
	}

	/**
	 * The scale comes from the column's "scale" property, with 0 passed as the fallback.
	 */
	public int getScale(int column) throws SQLException { return StringUtils.toInt(columns[column - 1].getProperty("scale"), 0); }
	/**
	 * Every column gets the same schema, taken from the request's table, or "" when there is no
	 * request or the table has no schema.
	 */
	public String getSchemaName(int column) throws SQLException { return request == null || request.getTable().getSchema() == null ? "" : request.getTable().getSchema(); }
	public String getTableName(int column) throws SQLException { return StringUtils.nvl(columns[column - 1].getTableName(), ""); }
	public boolean isAutoIncrement(int column) throws SQLException { return false; }
	public boolean isCaseSensitive(int column) throws SQLException { return false; }
	public boolean isCurrency(int column) throws SQLException { return false; }
	public boolean isDefinitelyWritable(int column) throws SQLException { return false; }
	/**
	 * Key columns report columnNoNulls and all others report columnNullable; columnNullableUnknown
	 * is never returned.
	 */
	public int isNullable(int column) throws SQLException { return columns[column - 1].isKey() ? columnNoNulls : columnNullable; }
	public boolean isReadOnly(int column) throws SQLException { return true; }
	public boolean isSearchable(int column) throws SQLException { return true; }

	public boolean isSigned(int column) throws SQLException
	{
		int type = getColumnType(column);
		// DECIMAL counts as signed here even though getPrecision sizes it from the "size" property
		// like text.
		return type == Types.INTEGER || type == Types.BIGINT || type == Types.DOUBLE || type == Types.DECIMAL;
	}

	public boolean isWrapperFor(Class<?> type) throws SQLException { return type.isInstance(this); }
	public boolean isWritable(int column) throws SQLException { return false; }
	/**
	 * type.cast throws ClassCastException, not SQLException, when this object is not of the
	 * requested type.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException { return type.cast(this); }

}
