package AlvaTro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomViewsDataContext extends DelegatingDataContext {
	private ContextConfig config;
	private List<ViewSource> sources;
	private String schemaName;
	private boolean metaQueryFilter;

	public CustomViewsDataContext(ContextConfig config, QueryEngine queryEngine) {
		super(config, queryEngine);

		this.config = config;
		this.sources = new ArrayList<ViewSource>();
		this.metaQueryFilter = config.getBoolean(PropertyKey.SupportMetaQueryFilter, false);

	}

	public void addSource(ViewSource source) {
		source.setSchemaName(getSchemaName());
		this.sources.add(source);
	}

	/*
	 * Metadata methods
	*/
	@Override
	public CatalogInfo[] getCatalogs() throws Exception {
		CatalogList catalogs = null;
		if (super.delegate != null) {
			catalogs = new CatalogList(super.delegate.getCatalogs());
		}
		if (catalogs == null) {
			catalogs = new CatalogList();
		}

		for (CatalogInfo catalog : getDefaultCatalogs()) {
			if (catalogs.indexOf(catalog.getName()) == -1) {
				catalogs.add(catalog);
			}
		}
		return catalogs.toArray();
	}

	@Override
	public SchemaInfo[] getColumns(String inputCatalog) throws Exception {
		SchemaList inputColumns = null;
		if (super.delegate != null) {
			inputColumns = new SchemaList(super.delegate.getColumns(inputCatalog));
		}

		if (inputColumns != null) {
			String defaultCatalog = getCatalogName();
			if (inputCatalog == null || StringUtils.equalsIgnoreCase(inputCatalog, defaultCatalog)) {
				for (SchemaInfo defaultColumns : getDefaultColumns()) {
					if (inputColumns.indexOf(defaultColumns.getCatalog(), defaultColumns.getName()) == -1) {
						inputColumns.add(defaultColumns);
					}
				}
			}
			return inputColumns.toArray();
		}

		return getDefaultColumns();
	}

	@Override
	public Column[] getTables(String catalog, String schema, String table, String tabletype) throws Exception {
		String defaultCatalogName = getCatalogName();
		String defaultSchemaName = getSchemaName();
		if (this.metaQueryFilter) {
				String unquotedSchema = StringUtils.stripQuotes(schema);
				if ((catalog == null || StringUtils.equalsIgnoreCase(catalog, defaultCatalogName)) && StringUtils.equalsIgnoreCase(unquotedSchema, defaultSchemaName)) {
					schema = unquotedSchema;
					table = StringUtils.stripQuotes(table);
				}
			}
		List<Column> tmpTables = new ArrayList<Column>();
		if ((catalog == null || StringUtils.equalsIgnoreCase(catalog, defaultCatalogName)) && (schema == null || StringUtils.equalsIgnoreCase(schema, defaultSchemaName))) {
			String mrTable = table;
			if (!StringUtils.isNullOrEmpty(mrTable)) {
				Column[] mrTables = null;
				for (ViewSource source : this.sources) {

					String[] ids = source.getNames("VIEWS");
					int index = StringUtils.indexOfIgnoreCase(ids, mrTable);
					if (index >= 0) {
						mrTables = source.getTables(defaultCatalogName, defaultSchemaName, ids[index]);
						break;
					}
				}
				if (mrTables != null) {
					return mrTables;
				}
			} else {
				for (ViewSource source : this.sources) {
					String[] ids = source.getNames("VIEWS");
					for (String id : ids) {
						tmpTables.addAll(Arrays.asList(source.getTables(defaultCatalogName, defaultSchemaName, id)));
					}
				}
			}
		}
		if (tmpTables.size() == 0) {
			return super.delegate.getTables(catalog, schema, table, tabletype);
		} else {
			tmpTables.addAll(Arrays.asList(super.delegate.getTables(catalog, schema, table, tabletype)));
			return tmpTables.toArray(new Column[tmpTables.size()]);
		}
	}

	@Override
	public ConfigSource2[] getTablePrivileges(String catalog, String schema, String table, String[] columns) throws Exception {
		TableRowList rows = new TableRowList();
		String defaultCatalogName = getCatalogName();
		String defaultSchemaName = getSchemaName();
		if ((columns == null || StringUtils.containsIgnoreCase(columns, "VIEW")) && (catalog == null || StringUtils.equalsIgnoreCase(catalog, defaultCatalogName)) && (schema == null || StringUtils.equalsIgnoreCase(schema, defaultSchemaName))) {
			if (this.sources != null) {
				for (int count = 0; count < this.sources.size(); count++) {
					String[] ids = this.sources.get(count).getNames("VIEWS");
					boolean allLetters = this.config.getIdentifierOptions().normalizeIdentifiers();
					if (allLetters) {
						defaultCatalogName = StringUtils.normalizeCase(defaultCatalogName);
						defaultSchemaName = StringUtils.normalizeCase(defaultSchemaName);
					}
					for (String id : ids) {
						if (table == null || StringUtils.equalsIgnoreCase(table, id)) {
							String mrTable = id;
							if (allLetters) {
								mrTable = StringUtils.normalizeCase(mrTable);
							}
							rows.add(new ConfigSource2(defaultCatalogName, defaultSchemaName, mrTable, "VIEW", null, null, false, null));
						}
					}
				}
			}
		}

		if ((!StringUtils.equalsIgnoreCase(catalog, defaultCatalogName) || !StringUtils.equalsIgnoreCase(schema, defaultSchemaName)) && super.delegate != null) {
			rows.addAll(super.delegate.getTablePrivileges(catalog, schema, table, columns));
		}
		return rows.toArray();
	}

	@Override
	public ResultSet2 executeDdl(QueryRequest queryString, QueryOptions queryObject, int resultSetType) throws Exception {
		StatementContext queryContext = queryString.getStatementContext();
		RequestInfo queryInfo = queryContext.getRequestInfo();

		if (queryInfo.getSelect() != null) {
			ViewQueryMatcher drop = new ViewQueryMatcher(false, false);
			if (drop.matches(this.sources, queryContext.getRequestInfo())) {
				ViewQueryExecutor ds = new ViewQueryExecutor();
				ds.setConnection(this.config.getConnection());
				ds.setRequest(queryContext.getRequestInfo());
				ds.setMode(1);
				ds.prepare();
				return ds.execute(queryObject);
			}
		} else if (queryInfo.getCreate() != null) {
			CreateStatement query = queryInfo.getCreate();
			if (query.isView()) {
				if (query.getColumns() != null && query.getColumns().size() > 0) {
					throw ErrorFactory.create("CustomizedSchemaDataContext", "The user defined view does not support create view with columns.");
				}

				for (ViewSource source : this.sources) {
					source.createView(query.getTable().getName(), query.getQuery());
				}

				UpdateCountResult ds = new UpdateCountResult(this.config, null);
				return ds.withCount(0).build();
			}
		} else if (queryInfo.getAlter() != null) {
			AlterStatement query = queryInfo.getAlter();
			if (query.isView()) {
				if (query.getColumns() != null && query.getColumns().size() > 0) {
					throw ErrorFactory.create("CustomizedSchemaDataContext", "The user defined view does not support alter view with columns.");
				}

				for (ViewSource source : this.sources) {
					source.alterView(query.getTable().getName(), query.getQuery());
				}

				UpdateCountResult ds = new UpdateCountResult(this.config, null);
				return ds.withCount(0).build();
			}
		} else if (queryInfo.getDrop() != null) {
			DropStatement query = queryInfo.getDrop();
			if (StringUtils.equalsIgnoreCase(query.getObjectType(), "LOCAL VIEW")) {
				if (query.getColumns() != null && query.getColumns().size() > 0) {
					throw ErrorFactory.create("CustomizedSchemaDataContext", "The user defined view does not support drop view with columns.");
				}

				for (ViewSource source : this.sources) {
					source.dropView(query.getTable().getName());
				}

				UpdateCountResult ds = new UpdateCountResult(this.config, null);
				return ds.withCount(0).build();
			}
		}

		return super.executeDdl(queryString, queryObject, resultSetType);
	}

	public CatalogInfo[] getDefaultCatalogs() {
		if (hasUserViews()) {
			return new CatalogInfo[] { new CatalogInfo(getCatalogName(), null) };
		}
		return new CatalogInfo[0];
	}

	public SchemaInfo[] getDefaultColumns() {
		if (hasUserViews()) {
			return new SchemaInfo[] { new SchemaInfo(getCatalogName(), getSchemaName(), null) };
		}
		return new SchemaInfo[0];
	}

	public boolean hasUserViews() {
		for (ViewSource source : this.sources) {
			if (source.hasViews()) {
				return true;
			}
		}
		return false;
	}

	private String getSchemaName() {
		if (StringUtils.isNullOrEmpty(schemaName)) {
			schemaName = this.config.getProperty("UserViewsSchemaName");
			if (StringUtils.isNullOrEmpty(schemaName)) {
				schemaName = "UserViews";
			}
		}
		return schemaName;
	}

	private String getCatalogName() {
		String catalogName = config.getProperty("CustomizedDefaultCatalogName");
		if (!StringUtils.isNullOrEmpty(catalogName)) {
			return catalogName;
		}
		return "Acme";
	}

}
