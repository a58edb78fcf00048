package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * The SYSTABLES operation: the tables of the connection's schema file, only those named in Tables when it is set;
 * the procedures of the file (other:procedure), which EXECUTE runs, are listed apart.
 */
public class SysTablesStep
{
	public List<TableSchema> getTables(Connection connection) throws ApiException
	{
		String[] names = StringUtils.splitValues(StringUtils.nvl(connection.getProperties().get("tables"), ""), true, ",");
		List<TableSchema> tables = new ArrayList<TableSchema>();
		for (TableSchema table : SchemaLoader.load(connection.getHelper().schemaFile, connection.getProperties().get("location")).values())
		{
			if (table.getAttribute("other:procedure") == null && (names.length == 0 || StringUtils.containsIgnoreCase(names, table.getName()))) tables.add(table);
		}
		return tables;
	}

	public List<TableSchema> getProcedures(Connection connection) throws ApiException
	{
		List<TableSchema> procedures = new ArrayList<TableSchema>();
		for (TableSchema table : SchemaLoader.load(connection.getHelper().schemaFile, connection.getProperties().get("location")).values())
		{
			if (table.getAttribute("other:procedure") != null) procedures.add(table);
		}
		return procedures;
	}
}
