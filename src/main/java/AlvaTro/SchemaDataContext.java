/*
 * Answers metadata requests and queries for one catalog and its default schema. The catalog,
 * schema, table and column lookups answer only when the requested names are null or match these
 * two, ignoring case; otherwise they return empty results. executeDdl sends a non-SELECT statement
 * to the engine as SQL text, answers a SELECT on a system table in memory from the rows
 * listSystemRows builds, and runs any other SELECT on a connection to the schema its table
 * resolves to. The system table definitions are a static map shared by every instance and loaded
 * on first use.
 */
package AlvaTro;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection's schema (Schema) in one catalog: its tables and columns through the SYSTABLES and SYSTABLECOLUMNS
 * operations, and its statements. A table qualified with another schema is read on a connection to that schema.
 * sys_catalogs, sys_schemas, sys_tables and sys_tablecolumns list what the outermost data context reports, within
 * BrowsableSchemas and, for views, Views.
 */
public class SchemaDataContext
{
	/**
	 * Keyed by system table name and looked up with the selected table's name.
	 */
	private static Map<String, TableSchema> systemTables;
	protected final ContextConfig config;
	protected final QueryEngine engine;

	public SchemaDataContext(ContextConfig config, QueryEngine engine)
	{
		this.config = config;
		this.engine = engine;
	}

	public String getDefaultSchema()
	{
		return config.getProperty("schema");
	}

	public boolean isDefaultSchemaForced()
	{
		return false;
	}

	public CatalogInfo[] getCatalogs() throws Exception
	{
		// There is exactly one catalog: the configured catalog name.
		return new CatalogInfo[] { new CatalogInfo(config.getCatalogName(), null) };
	}

	public SchemaInfo[] getSchemas(String catalog) throws Exception
	{
		// Only the own catalog, or a null catalog, has a schema, and that schema is the default
		// one; any other catalog gets an empty array.
		return isOwn(catalog, null) ? new SchemaInfo[] { new SchemaInfo(config.getCatalogName(), getDefaultSchema(), null) } : new SchemaInfo[0];
	}

	public Column[] getColumns(String catalog, String schema, String table, String tableType) throws Exception
	{
		// Within the own schema the lookup always passes the configured names, whatever case the
		// caller used.
		if (!isOwn(catalog, schema)) return new Column[0];
		Connection connection = config.getConnection();
		return ((FieldMetadataReader)connection.createOperation("SYSTABLECOLUMNS")).getColumns(connection, config.getCatalogName(), getDefaultSchema(), table);
	}

	public TableRow[] getTables(String catalog, String schema, String table, String[] types) throws Exception
	{
		TableRowList rows = new TableRowList();
		// A null types array means all types; otherwise "TABLE" must be among the types, ignoring
		// case, because every row listed here is typed TABLE. For example, types {"VIEW"} returns
		// nothing.
		if (!isOwn(catalog, schema) || types != null && !StringUtils.containsIgnoreCase(types, "TABLE")) return rows.toArray();
		Connection connection = config.getConnection();
		for (TableSchema t : ((SysTablesStep)connection.createOperation("SYSTABLES")).getTables(connection))
		{
			// A null table name lists every table; otherwise the name must match, ignoring case.
			if (table == null || StringUtils.equalsIgnoreCase(table, t.getName())) rows.add(new TableRow(config.getCatalogName(), getDefaultSchema(), t.getName(), "TABLE", null, t, true, null));
		}
		return rows.toArray();
	}

	public ResultSet2 executeDdl(QueryRequest request, QueryOptions options, int resultSetType) throws Exception
	{
		RequestInfo info = request.getStatementContext().getRequestInfo();
		FilterRequest select = info.getSelect();
		// getSelect is null for anything that is not a SELECT, and such a statement runs on this
		// connection as its raw SQL text.
		if (select == null) return engine.run(config.getConnection(), info.getSql());
		if (systemTables == null) systemTables = SchemaLoader.load("systables.json");
		TableSchema system = systemTables.get(select.getTableName());
		// A system table never reaches the engine: rows built here are evaluated against the
		// system table's schema with the connection's properties.
		if (system != null) return BaseEngineImpl.evaluate(select, system, listSystemRows(system.getName()), config.getConnection().getProperties());
		// A schema that is null or the default keeps the configured connection; getConnection
		// opens another connection only for a different schema.
		String schema = new SchemaNameResolver(this).withFilter(new LookupFilter(select, LookupKind.QUERY)).resolve();
		return engine.run(getConnection(schema), info.getSql());
	}

	private boolean isOwn(String catalog, String schema)
	{
		return (catalog == null || StringUtils.equalsIgnoreCase(catalog, config.getCatalogName())) && (schema == null || StringUtils.equalsIgnoreCase(schema, getDefaultSchema()));
	}

	private Connection getConnection(String schema) throws Exception
	{
		Connection connection = config.getConnection();
		if (schema == null || StringUtils.equalsIgnoreCase(schema, getDefaultSchema())) return connection;
		// The properties are copied into a new map and only schema is changed, so the configured
		// connection keeps its own schema.
		ConnectionProperties properties = new ConnectionProperties(new HashMap<String, Object>(connection.getProperties().values));
		properties.put("schema", schema);
		return ConnectionFactory.getInstance().connect(properties);
	}

	private List<ColumnMap> listSystemRows(String table) throws Exception
	{
		// Listing goes through config.dataContext, not this instance, so catalogs, schemas and
		// tables come from whatever that context reports.
		SchemaDataContext context = config.dataContext;
		// A missing setting is treated as empty text; a list of length 0 leaves schemas or views
		// unrestricted below.
		String[] schemas = StringUtils.splitValues(StringUtils.nvl(config.getProperty("browsableschemas"), ""), true, ",");
		String[] views = StringUtils.splitValues(StringUtils.nvl(config.getProperty("views"), ""), true, ",");
		List<ColumnMap> rows = new ArrayList<ColumnMap>();
		List<TableRow> tables = new ArrayList<TableRow>();
		for (CatalogInfo catalog : context.getCatalogs())
		{
			ConfigSource catalogRow = new ConfigSource();
			catalogRow.set("CatalogName", catalog.getName());
			// Rows are built at every level but added only for the table asked about; the walk
			// still goes on, so tables are gathered for sys_tables and sys_tablecolumns.
			if (table.equalsIgnoreCase("sys_catalogs")) rows.add(catalogRow);
			for (SchemaInfo schema : context.getSchemas(catalog.getName()))
			{
				if (schemas.length > 0 && !StringUtils.containsIgnoreCase(schemas, schema.getName())) continue;
				ConfigSource row = new ConfigSource(catalogRow);
				row.set("SchemaName", schema.getName());
				if (table.equalsIgnoreCase("sys_schemas")) rows.add(row);
				for (TableRow t : context.getTables(catalog.getName(), schema.getName(), null, null))
				{
					// Tables always pass. A view passes when Views is empty or names it, ignoring
					// case; for example, Views=a,b keeps view A but drops view c.
					if (!"VIEW".equals(t.get("TableType")) || views.length == 0 || StringUtils.containsIgnoreCase(views, t.getTableName())) tables.add(t);
				}
			}
		}
		// The sys_tables rows are the TableRow objects themselves.
		if (table.equalsIgnoreCase("sys_tables")) rows.addAll(tables);
		// Only sys_tablecolumns goes on to read columns, which asks for the columns of each
		// gathered table in turn.
		if (!table.equalsIgnoreCase("sys_tablecolumns")) return rows;
		Map<String, Integer> ordinals = new HashMap<String, Integer>();
		for (Column column : listColumns(context, tables))
		{
			// Ordinals count columns per schema-qualified table in listing order, ignoring case,
			// so the third column listed for Sales.Orders gets 3.
			String key = (column.getProperty("SchemaName") + "." + column.getTableName()).toLowerCase();
			ordinals.merge(key, 1, Integer::sum);
			ConfigSource row = new ConfigSource();
			row.set("CatalogName", column.getProperty("CatalogName"));
			row.set("SchemaName", column.getProperty("SchemaName"));
			row.set("TableName", column.getTableName());
			row.set("ColumnName", column.getName());
			// JDBCType.valueOf throws IllegalArgumentException for a type code that is not in
			// java.sql.Types.
			row.set("DataTypeName", JDBCType.valueOf(column.getDataType()).getName());
			row.set("DataType", String.valueOf(column.getDataType()));
			row.set("IsKey", String.valueOf(column.isKey()));
			row.set("Ordinal", String.valueOf(ordinals.get(key)));
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The columns of the tables listed, table by table: a view whose query cannot be read is left out, and reading
	 * the view gives its error.
	 */
	private static List<Column> listColumns(SchemaDataContext context, List<TableRow> tables) throws Exception
	{
		List<Column> columns = new ArrayList<Column>();
		for (TableRow t : tables)
		{
			try
			{
				columns.addAll(Arrays.asList(context.getColumns(t.get("CatalogName"), t.get("SchemaName"), t.getTableName(), null)));
			}
			catch (Exception e)
			{
				// A failing table stops the whole listing, while a failing view is skipped so the
				// other tables are still listed.
				if (!"VIEW".equals(t.get("TableType"))) throw e;
			}
		}
		return columns;
	}
}
