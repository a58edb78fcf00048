package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * The SYSTABLECOLUMNS operation: the columns of one table of the connection's schema, or of all its tables that
 * SYSTABLES lists, each with its catalog, schema and table.
 */
public class FieldMetadataReader
{
	public Column[] getColumns(Connection connection, String catalog, String schema, String table) throws ApiException
	{
		List<Column> columns = new ArrayList<Column>();
		for (TableSchema t : ((SysTablesStep)connection.createOperation("SYSTABLES")).getTables(connection))
		{
			if (table != null && !StringUtils.equalsIgnoreCase(table, t.getName())) continue;
			for (Column column : t.getColumns()) columns.add(describe(column, catalog, schema, t.getName()));
		}
		return columns.toArray(new Column[0]);
	}

	static Column describe(Column column, String catalog, String schema, String table)
	{
		ConfigSource properties = new ConfigSource();
		properties.set("CatalogName", catalog);
		properties.set("SchemaName", schema);
		return new Column(column.getLabel(), column.getDataType(), column.isKey(), properties).withLabel(column.getLabel(), table);
	}
}
