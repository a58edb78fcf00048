/*
 * Describes a result column: a name, a java.sql.Types code, a key flag and a ConfigSource of
 * properties. It also has a label, a table name and a row position, which start as the name, null
 * and -1. withLabel and at return copies with a new label and table, plus a new position and name
 * for at, and they leave the original unchanged. convert turns cell text into the Java type that
 * matches the type code.
 */
package AlvaTro;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;

public class Column
{
	private final String name;
	private final int dataType;
	private final boolean key;
	private final ConfigSource properties;
	private String label;
	private String tableName;
	private int index = -1;

	public Column(String name, int dataType, boolean key, ConfigSource properties)
	{
		this.name = name;
		this.label = name;
		this.dataType = dataType;
		this.key = key;
		this.properties = properties;
	}

	/**
	 * Makes a non-key VARCHAR column whose new properties hold one entry under its own name, e.g.
	 * new Column("a", "1") gives getProperty("a") equal to "1".
	 */
	public Column(String name, String value)
	{
		this(name, Types.VARCHAR, false, new ConfigSource());
		properties.set(name, value);
	}

	public ConfigSource getConfig()
	{
		return properties;
	}

	public Column withLabel(String label, String tableName)
	{
		// The copy shares the same ConfigSource, so a property set through either column shows in
		// both.
		Column copy = new Column(name, dataType, key, properties);
		copy.label = label;
		copy.tableName = tableName;
		return copy;
	}

	public String getName()
	{
		return name;
	}

	public String getLabel()
	{
		return label;
	}

	public String getTableName()
	{
		return tableName;
	}

	public int getDataType()
	{
		return dataType;
	}

	public boolean isKey()
	{
		return key;
	}

	public String getProperty(String name)
	{
		return properties.get(name);
	}

	public String getAttribute(String name)
	{
		return properties.get(name);
	}

	public String getInternalName()
	{
		// Uses the other:internalname property when it has a value and falls back to the column
		// name otherwise.
		return StringUtils.ifEmpty(getProperty("other:internalname"), name);
	}

	/**
	 * The value as the Java type of this column's SQL type; text that does not fit the type stays text.
	 */
	public Object convert(String value)
	{
		// Null text gives null, and empty text gives null for every type except VARCHAR, where it
		// stays an empty string.
		if (value == null || (value.isEmpty() && dataType != Types.VARCHAR)) return null;
		try
		{
			switch (dataType)
			{
				case Types.INTEGER: return Integer.valueOf(value.trim());
				case Types.BIGINT: return Long.valueOf(value.trim());
				case Types.DOUBLE: return Double.valueOf(value.trim());
				case Types.DECIMAL: return new BigDecimal(value.trim());
				// Boolean.valueOf never throws: any text other than "true", in any case, gives
				// false, e.g. "yes" gives Boolean.FALSE.
				case Types.BOOLEAN: return Boolean.valueOf(value.trim());
				case Types.DATE: return new java.sql.Date(DateValue.parse(value, false, true).toMillis());
				case Types.TIMESTAMP: return new Timestamp(DateValue.parse(value, false, true).toMillis());
				default: return value;
			}
		}
		catch (Exception e)
		{
			// Text that fails to parse, e.g. "12a" in an INTEGER column, comes back as the
			// original string, so callers can get a String for any type.
			return value;
		}
	}

	public String getAlias()
	{
		return label;
	}

	/**
	 * The position of this column in the rows of a result, or -1.
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * Unlike withLabel, this also takes a new name and row index, while the type, key flag and
	 * shared properties carry over.
	 */
	public Column at(int index, String name, String label, String tableName)
	{
		Column copy = new Column(name, dataType, key, properties);
		copy.index = index;
		copy.label = label;
		copy.tableName = tableName;
		return copy;
	}
}
