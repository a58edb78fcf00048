/*
 * Answers DatabaseMetaData calls through a dynamic proxy whose invoke dispatches by method name.
 * Driver and product facts come from the connection and ProductInfo. Catalog queries read whole
 * system tables (sys_catalogs, sys_schemas, sys_tables, sys_tablecolumns) with SELECT * through
 * the provider. select and like filter the rows in memory, row reshapes them under JDBC column
 * names, and result wraps them in a BaseResultSet. Procedures come from the provider's SYSTABLES
 * operation instead of a system table.
 */
package AlvaTro;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The DatabaseMetaData of a connection: the driver and product facts; the catalogs, schemas, tables, columns,
 * primary keys, procedures and their parameters of the system tables and the schema file; other catalog queries
 * answer with an empty result; any other question gets false, 0 or an empty string.
 */
public class BaseDatabaseMetaData implements InvocationHandler
{
	private final BaseConnection connection;

	private BaseDatabaseMetaData(BaseConnection connection)
	{
		this.connection = connection;
	}

	public static DatabaseMetaData create(BaseConnection connection)
	{
		// The proxy implements only DatabaseMetaData, and Object's equals, hashCode and toString
		// also reach invoke, where they get false, 0 and an empty string.
		return (DatabaseMetaData)Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(), new Class[] { DatabaseMetaData.class }, new BaseDatabaseMetaData(connection));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		// Only the name is matched, not the parameter types, so every overload of a name shares
		// one case; getSchemas() arrives with null args.
		switch (method.getName())
		{
			case "getConnection": return connection;
			case "getURL": return connection.getUrl();
			case "getUserName": return connection.getProvider().getProperties().get("user");
			case "getDriverName": return ProductInfo.get("Product");
			// Needs the connection's driver to be set. Major 1 and minor 2 give "1.2".
			case "getDriverVersion": return connection.getDriver().getMajorVersion() + "." + connection.getDriver().getMinorVersion();
			case "getDriverMajorVersion": return connection.getDriver().getMajorVersion();
			case "getDriverMinorVersion": return connection.getDriver().getMinorVersion();
			case "getDatabaseProductName": return ProductInfo.get("Datasource");
			case "getDatabaseProductVersion": return ProductInfo.get("Version");
			case "getIdentifierQuoteString": return "\"";
			case "getCatalogSeparator": return ".";
			case "getJDBCMajorVersion": return 4;
			case "isReadOnly": return connection.isReadOnly();
			// Both test the proxy itself, so only DatabaseMetaData and its supertypes unwrap.
			case "unwrap": return ((Class)args[0]).cast(proxy);
			case "isWrapperFor": return ((Class)args[0]).isInstance(proxy);
			case "getTables": return tables(args);
			case "getColumns": return columns(args);
			case "getCatalogs": return catalogs();
			// For the no-argument overload, two nulls mean any catalog and any schema.
			case "getSchemas": return schemas(args == null ? new Object[2] : args);
			case "getTableTypes": return result(List.of(row(new String[] { "TABLE" }, "TABLE_TYPE"), row(new String[] { "VIEW" }, "TABLE_TYPE")), "TABLE_TYPE");
			case "getPrimaryKeys": return primaryKeys(args);
			case "getProcedures": return procedures(args, false);
			case "getProcedureColumns": return procedures(args, true);
		}
		// Anything not named above is answered by its return type: an empty result set, false, 0,
		// 0L or an empty string; other types get null.
		Class<?> type = method.getReturnType();
		if (type == ResultSet.class) return new BaseResultSet(new ResultSetImpl(null, new ArrayList<ColumnMap>(), new Column[0]), connection);
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		return type == String.class ? "" : null;
	}

	/**
	 * getTables(catalog, schemaPattern, tableNamePattern, types) from sys_tables.
	 */
	private ResultSet tables(Object[] args) throws SQLException
	{
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		// args[3] is the types array. With null, every table type is kept; otherwise a row stays
		// only when StringUtils.containsIgnoreCase finds its TableType in the array.
		String[] types = (String[])args[3];
		for (ColumnMap t : select("sys_tables", args, null))
		{
			if (types != null && !StringUtils.containsIgnoreCase(types, t.get("TableType"))) continue;
			rows.add(row(new String[] { t.get("CatalogName"), t.get("SchemaName"), t.get("TableName"), t.get("TableType"), t.get("Description") },
				"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS"));
		}
		// Only the first five columns are filled; the remaining ones complete the JDBC getTables
		// layout.
		return result(rows, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION");
	}

	/**
	 * getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern) from sys_tablecolumns.
	 */
	private ResultSet columns(Object[] args) throws SQLException
	{
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		// args[3] is the column-name pattern, which select applies to ColumnName.
		for (ColumnMap c : select("sys_tablecolumns", args, (String)args[3]))
		{
			// IsKey decides nullability: a key column reports NULLABLE 0 (columnNoNulls) and
			// IS_NULLABLE NO, any other column 1 (columnNullable) and YES.
			boolean key = Boolean.parseBoolean(c.get("IsKey"));
			rows.add(row(new String[] { c.get("CatalogName"), c.get("SchemaName"), c.get("TableName"), c.get("ColumnName"), c.get("DataType"), c.get("DataTypeName"),
				key ? "0" : "1", c.get("Ordinal"), key ? "NO" : "YES", "NO", "NO" },
				"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "NULLABLE", "ORDINAL_POSITION", "IS_NULLABLE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN"));
		}
		// A ":int" suffix makes that column INTEGER in result; the others are VARCHAR.
		return result(rows, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE:int,TYPE_NAME,COLUMN_SIZE:int,BUFFER_LENGTH:int,DECIMAL_DIGITS:int,"
			+ "NUM_PREC_RADIX:int,NULLABLE:int,REMARKS,COLUMN_DEF,SQL_DATA_TYPE:int,SQL_DATETIME_SUB:int,CHAR_OCTET_LENGTH:int,ORDINAL_POSITION:int,"
			+ "IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE:int,IS_AUTOINCREMENT,IS_GENERATEDCOLUMN");
	}

	private ResultSet catalogs() throws SQLException
	{
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		// Three nulls disable every filter, so each sys_catalogs row becomes a TABLE_CAT row.
		for (ColumnMap c : select("sys_catalogs", new Object[3], null)) rows.add(row(new String[] { c.get("CatalogName") }, "TABLE_CAT"));
		return result(rows, "TABLE_CAT");
	}

	/**
	 * getSchemas() and getSchemas(catalog, schemaPattern) from sys_schemas.
	 */
	private ResultSet schemas(Object[] args) throws SQLException
	{
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		// Only catalog and schema filter here; the table-pattern slot is null, so any TableName
		// passes.
		for (ColumnMap s : select("sys_schemas", new Object[] { args[0], args[1], null }, null))
		{
			rows.add(row(new String[] { s.get("SchemaName"), s.get("CatalogName") }, "TABLE_SCHEM", "TABLE_CATALOG"));
		}
		return result(rows, "TABLE_SCHEM,TABLE_CATALOG");
	}

	/**
	 * getPrimaryKeys(catalog, schema, table): the key columns of sys_tablecolumns.
	 */
	private ResultSet primaryKeys(Object[] args) throws SQLException
	{
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		// args[1] and args[2] go through like, so % and _ in the schema or table name act as
		// wildcards.
		for (ColumnMap c : select("sys_tablecolumns", args, null))
		{
			if (!Boolean.parseBoolean(c.get("IsKey"))) continue;
			// KEY_SEQ is one plus the number of key rows already added with the same TABLE_NAME.
			// For example, the second key column of a table gets 2.
			rows.add(row(new String[] { c.get("CatalogName"), c.get("SchemaName"), c.get("TableName"), c.get("ColumnName"), String.valueOf(1 + rows.stream().filter(k -> k.get("TABLE_NAME").equals(c.get("TableName"))).count()) },
				"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ"));
		}
		return result(rows, "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ:int,PK_NAME");
	}

	/**
	 * getProcedures(catalog, schemaPattern, procedureNamePattern): the procedures of the schema file, in the
	 * connection's schema as sys_schemas lists it; getProcedureColumns(..., columnNamePattern): their parameters.
	 */
	private ResultSet procedures(Object[] args, boolean parameters) throws SQLException
	{
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		// The provider's own Connection supplies both the schema property and the SYSTABLES
		// operation.
		Connection provider = connection.getProvider().getConnection();
		try
		{
			for (ColumnMap s : select("sys_schemas", new Object[] { args[0], args[1], null }, null))
			{
				// Procedures are listed under each sys_schemas row whose SchemaName equals the
				// connection's schema property, ignoring case.
				if (!s.get("SchemaName").equalsIgnoreCase(provider.getProperties().get("schema"))) continue;
				for (TableSchema p : ((SysTablesStep)provider.createOperation("SYSTABLES")).getProcedures(provider))
				{
					// args[2] is the procedure-name pattern; null keeps every procedure.
					if (!like(p.getName(), (String)args[2])) continue;
					// Each procedure reports procedureReturnsResult, and SPECIFIC_NAME repeats its
					// name.
					if (!parameters) rows.add(row(new String[] { s.get("CatalogName"), s.get("SchemaName"), p.getName(), String.valueOf(DatabaseMetaData.procedureReturnsResult), p.getName() },
						"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "PROCEDURE_TYPE", "SPECIFIC_NAME"));
					// The parameters flag ends the loop at once for getProcedures, so only
					// getProcedureColumns lists columns.
					for (int i = 0; parameters && i < p.getColumns().length; i++)
					{
						Column c = p.getColumns()[i];
						// COLUMN_TYPE is procedureColumnOut when ExecuteOperationStep.isOutput
						// holds, else procedureColumnIn, and ORDINAL_POSITION counts from 1.
						// JDBCType.valueOf throws IllegalArgumentException for a code that is not
						// a java.sql.Types value.
						if (like(c.getName(), (String)args[3])) rows.add(row(new String[] { s.get("CatalogName"), s.get("SchemaName"), p.getName(), c.getName(),
							String.valueOf(ExecuteOperationStep.isOutput(c) ? DatabaseMetaData.procedureColumnOut : DatabaseMetaData.procedureColumnIn), String.valueOf(c.getDataType()), JDBCType.valueOf(c.getDataType()).getName(), String.valueOf(i + 1), p.getName() },
							"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "ORDINAL_POSITION", "SPECIFIC_NAME"));
					}
				}
			}
		}
		catch (ApiException e)
		{
			// Provider failures surface as SQLException with the same message, and the cause is
			// kept.
			throw new SQLException(e.getMessage(), e);
		}
		if (parameters) return result(rows, "PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME,COLUMN_TYPE:int,DATA_TYPE:int,TYPE_NAME,PRECISION:int,LENGTH:int,SCALE:int,RADIX:int,"
			+ "NULLABLE:int,REMARKS,COLUMN_DEF,SQL_DATA_TYPE:int,SQL_DATETIME_SUB:int,CHAR_OCTET_LENGTH:int,ORDINAL_POSITION:int,IS_NULLABLE,SPECIFIC_NAME");
		return result(rows, "PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,reserved1,reserved2,reserved3,REMARKS,PROCEDURE_TYPE:int,SPECIFIC_NAME");
	}

	/**
	 * The rows of a system table in the catalog (args[0]) whose SchemaName and TableName match the patterns
	 * args[1] and args[2], and their ColumnName the column pattern.
	 */
	private List<ColumnMap> select(String table, Object[] args, String columnPattern) throws SQLException
	{
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		try
		{
			// Each call reads the whole system table; all filtering happens below, in memory.
			ResultSet2 result = connection.getProvider().execute("SELECT * FROM " + table);
			Column[] columns = result.getColumns();
			while (result.next())
			{
				ColumnMap row = new ColumnMap();
				// Values are stored as text, and null stays null, so the comparisons below only
				// ever see strings.
				for (int i = 0; i < columns.length; i++) row.put(columns[i].getName(), result.getValue(i) == null ? null : String.valueOf(result.getValue(i)));
				// The catalog must match exactly, while the other three go through like, and null
				// accepts anything. For example, args {null, "SF%", null} keeps rows whose
				// SchemaName starts with sf in any case.
				if ((args[0] == null || args[0].equals(row.get("CatalogName"))) && like(row.get("SchemaName"), (String)args[1])
					&& like(row.get("TableName"), (String)args[2]) && like(row.get("ColumnName"), columnPattern)) rows.add(row);
			}
		}
		catch (Exception e)
		{
			// Any failure, including a cast of an argument that is not a String, becomes
			// SQLException.
			throw new SQLException(e.getMessage(), e);
		}
		return rows;
	}

	private static boolean like(String value, String pattern)
	{
		// Builds a regex from a LIKE pattern: the pattern is quoted whole, then each % leaves the
		// quote for .* and each _ for a single character. (?is) ignores case and lets . match
		// newlines, and matches needs the whole value to fit. A null pattern accepts anything, but
		// a null value fails any other pattern.
		return pattern == null || value != null && value.matches("(?is)" + Pattern.quote(pattern).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"));
	}

	private static ColumnMap row(String[] values, String... names)
	{
		ColumnMap row = new ColumnMap();
		// names sets the column count, so values must be at least as long.
		for (int i = 0; i < names.length; i++) row.put(names[i], values[i]);
		return row;
	}

	private ResultSet result(List<ColumnMap> rows, String columnList) throws SQLException
	{
		List<Column> columns = new ArrayList<Column>();
		for (String name : columnList.split(","))
		{
			// For example, "KEY_SEQ:int" gives an INTEGER column named KEY_SEQ while its row
			// values stay text.
			columns.add(new Column(name.replace(":int", ""), name.endsWith(":int") ? Types.INTEGER : Types.VARCHAR, false, new ConfigSource()));
		}
		// The result has a null statement and holds the rows list as passed in.
		return new BaseResultSet(new ResultSetImpl(null, rows, columns.toArray(new Column[0])), connection);
	}
}
