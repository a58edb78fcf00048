/*
 * Holds one schema-file table: a name, the attributes inherited from ConfigSource, and columns
 * added one at a time through addColumn. Each column is stored twice: in insertion order for
 * getColumns, and in a case-insensitive sorted map for getColumn, getColumnProperty and getField,
 * which return null for an unknown name.
 */
package AlvaTro;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * A table of a schema file: its attributes (other:*) and its columns.
 */
public class TableSchema extends ConfigSource implements FieldRegistry
{
	private final String name;
	private final LinkedHashMap<String, Column> columns = new LinkedHashMap<String, Column>();
	/**
	 * Because keys ignore case, "ID" and "id" share one entry here. The later one replaces the
	 * earlier, while columns keeps both.
	 */
	private final TreeMap<String, Column> byName = new TreeMap<String, Column>(String.CASE_INSENSITIVE_ORDER);

	public TableSchema(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean isLoaded()
	{
		return true;
	}

	public void addColumn(Column column)
	{
		// Re-adding an exact name replaces the column but keeps its first position in getColumns
		// order.
		columns.put(column.getName(), column);
		byName.put(column.getName(), column);
	}

	public Column[] getColumns()
	{
		return columns.values().toArray(new Column[0]);
	}

	public Column getColumn(String name)
	{
		return byName.get(name);
	}

	public String getColumnProperty(String column, String property)
	{
		Column c = getColumn(column);
		return c == null ? null : c.getProperty(property);
	}

	public ConfigSource getField(String name)
	{
		Column c = getColumn(name);
		return c == null ? null : c.getConfig();
	}
}
