/*
 * Adds user-defined views, held by registered view sources, to the metadata and DDL of a delegate
 * data context. The views live under one catalog and one schema whose names come from
 * configuration, with fixed defaults. The metadata methods merge that catalog, schema and its
 * views with what the delegate reports. executeDdl runs selects that match the views and handles
 * CREATE, ALTER and LOCAL VIEW DROP itself, passing everything else to the parent. Sources should
 * be registered through addSource so they carry the view schema name.
 */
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
		// When set, getColumns strips quotes from the schema and table names before comparing them
		// with the view schema.
		this.metaQueryFilter = config.getBoolean(PropertyKey.SupportMetaQueryFilter, false);

	}

	public void addSource(ViewSource source) {
		// Stamps each source with the view schema name so the metadata it produces uses the same
		// schema.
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
		// With no delegate the list starts empty, so only the view catalog is returned, and only
		// when views exist.
		if (catalogs == null) {
			catalogs = new CatalogList();
		}

		for (CatalogInfo catalog : getDefaultCatalogs()) {
			// The view catalog is added only when the delegate does not already report a catalog
			// of that name.
			if (catalogs.indexOf(catalog.getName()) == -1) {
				catalogs.add(catalog);
			}
		}
		return catalogs.toArray();
	}

	@Override
	public SchemaInfo[] getSchemas(String inputCatalog) throws Exception {
		SchemaList schemas = null;
		if (super.delegate != null) {
			schemas = new SchemaList(super.delegate.getSchemas(inputCatalog));
		}

		// The view schema is merged only when the request names no catalog or the view catalog,
		// and is skipped if the delegate already lists it.
		if (schemas != null) {
			String defaultCatalog = getCatalogName();
			if (inputCatalog == null || StringUtils.equalsIgnoreCase(inputCatalog, defaultCatalog)) {
				for (SchemaInfo defaultSchema : getDefaultSchemas()) {
					if (schemas.indexOf(defaultSchema.getCatalog(), defaultSchema.getName()) == -1) {
						schemas.add(defaultSchema);
					}
				}
			}
			return schemas.toArray();
		}

		// Without a delegate only the view schema is returned, and only when some source holds
		// views.
		return getDefaultSchemas();
	}

	@Override
	public Column[] getColumns(String catalog, String schema, String table, String tabletype) throws Exception {
		String defaultCatalogName = getCatalogName();
		String defaultSchemaName = getSchemaName();
		// Example: with the filter on and default names, a quoted UserViews schema matches once
		// stripped, so the table name is unquoted as well for the view lookup below.
		if (this.metaQueryFilter) {
				String unquotedSchema = StringUtils.stripQuotes(schema);
				if ((catalog == null || StringUtils.equalsIgnoreCase(catalog, defaultCatalogName)) && StringUtils.equalsIgnoreCase(unquotedSchema, defaultSchemaName)) {
					schema = unquotedSchema;
					table = StringUtils.stripQuotes(table);
				}
			}
		List<Column> columns = new ArrayList<Column>();
		if ((catalog == null || StringUtils.equalsIgnoreCase(catalog, defaultCatalogName)) && (schema == null || StringUtils.equalsIgnoreCase(schema, defaultSchemaName))) {
			String viewName = table;
			// A named table is matched case-insensitively against each source's views. The first
			// source that has it supplies the columns, which are returned without the delegate's.
			if (!StringUtils.isNullOrEmpty(viewName)) {
				Column[] viewColumns = null;
				for (ViewSource source : this.sources) {

					String[] ids = source.getNames("VIEWS");
					int index = StringUtils.indexOfIgnoreCase(ids, viewName);
					if (index >= 0) {
						viewColumns = source.getColumns(defaultCatalogName, defaultSchemaName, ids[index]);
						break;
					}
				}
				if (viewColumns != null) {
					return viewColumns;
				}
			} else {
				// With no table name, every view of every source adds its columns, and the
				// delegate's columns for the same request are appended after them.
				for (ViewSource source : this.sources) {
					String[] ids = source.getNames("VIEWS");
					for (String id : ids) {
						columns.addAll(Arrays.asList(source.getColumns(defaultCatalogName, defaultSchemaName, id)));
					}
				}
			}
		}
		// When no view columns were collected, including a named table that matched no view, the
		// delegate's answer is returned as is.
		if (columns.size() == 0) {
			return super.delegate.getColumns(catalog, schema, table, tabletype);
		} else {
			columns.addAll(Arrays.asList(super.delegate.getColumns(catalog, schema, table, tabletype)));
			return columns.toArray(new Column[columns.size()]);
		}
	}

	@Override
	public TableRow[] getTables(String catalog, String schema, String table, String[] types) throws Exception {
		TableRowList rows = new TableRowList();
		String defaultCatalogName = getCatalogName();
		String defaultSchemaName = getSchemaName();
		// Views are listed only when the type filter is absent or contains VIEW, and the catalog
		// and schema are absent or match the view names.
		if ((types == null || StringUtils.containsIgnoreCase(types, "VIEW")) && (catalog == null || StringUtils.equalsIgnoreCase(catalog, defaultCatalogName)) && (schema == null || StringUtils.equalsIgnoreCase(schema, defaultSchemaName))) {
			if (this.sources != null) {
				for (int count = 0; count < this.sources.size(); count++) {
					String[] ids = this.sources.get(count).getNames("VIEWS");
					// Normalization rewrites the default names in place, so later iterations and
					// the delegate check below compare against the normalized names.
					boolean normalize = this.config.getIdentifierOptions().normalizeIdentifiers();
					if (normalize) {
						defaultCatalogName = StringUtils.normalizeCase(defaultCatalogName);
						defaultSchemaName = StringUtils.normalizeCase(defaultSchemaName);
					}
					for (String id : ids) {
						if (table == null || StringUtils.equalsIgnoreCase(table, id)) {
							String viewName = id;
							if (normalize) {
								viewName = StringUtils.normalizeCase(viewName);
							}
							rows.add(new TableRow(defaultCatalogName, defaultSchemaName, viewName, "VIEW", null, null, false, null));
						}
					}
				}
			}
		}

		// The delegate is asked unless both the catalog and the schema compare equal to the view
		// names, and its tables follow the view rows.
		if ((!StringUtils.equalsIgnoreCase(catalog, defaultCatalogName) || !StringUtils.equalsIgnoreCase(schema, defaultSchemaName)) && super.delegate != null) {
			rows.addAll(super.delegate.getTables(catalog, schema, table, types));
		}
		return rows.toArray();
	}

	@Override
	public ResultSet2 executeDdl(QueryRequest request, QueryOptions options, int resultSetType) throws Exception {
		StatementContext queryContext = request.getStatementContext();
		RequestInfo queryInfo = queryContext.getRequestInfo();

		// A select is run here only when the matcher finds that it reads from the registered view
		// sources. Other selects go to the parent.
		if (queryInfo.getSelect() != null) {
			ViewQueryMatcher matcher = new ViewQueryMatcher(false, false);
			if (matcher.matches(this.sources, queryContext.getRequestInfo())) {
				ViewQueryExecutor ds = new ViewQueryExecutor();
				ds.setConnection(this.config.getConnection());
				ds.setRequest(queryContext.getRequestInfo());
				ds.setMode(1);
				ds.prepare();
				return ds.execute(options);
			}
		} else if (queryInfo.getCreate() != null) {
			CreateStatement query = queryInfo.getCreate();
			if (query.isView()) {
				// Column lists are rejected because a view is passed to the sources only as a name
				// and a query.
				if (query.getColumns() != null && query.getColumns().size() > 0) {
					throw ErrorFactory.create("CustomizedSchemaDataContext", "The user defined view does not support create view with columns.");
				}

				// Every source receives the same create; the statement reports an update count of
				// zero.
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
			// Only drops whose object type is LOCAL VIEW are handled here; other drops go to the
			// parent.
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

		return super.executeDdl(request, options, resultSetType);
	}

	/**
	 * The view catalog and schema appear only while at least one source reports views, so they
	 * drop out of metadata when none are defined.
	 */
	public CatalogInfo[] getDefaultCatalogs() {
		if (hasUserViews()) {
			return new CatalogInfo[] { new CatalogInfo(getCatalogName(), null) };
		}
		return new CatalogInfo[0];
	}

	public SchemaInfo[] getDefaultSchemas() {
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
		// The schema name is resolved once and cached; an empty configured value falls back to
		// UserViews.
		if (StringUtils.isNullOrEmpty(schemaName)) {
			schemaName = this.config.getProperty("UserViewsSchemaName");
			if (StringUtils.isNullOrEmpty(schemaName)) {
				schemaName = "UserViews";
			}
		}
		return schemaName;
	}

	private String getCatalogName() {
		// The catalog name is read from configuration on every call and falls back to a fixed
		// default when empty.
		String catalogName = config.getProperty("CustomizedDefaultCatalogName");
		if (!StringUtils.isNullOrEmpty(catalogName)) {
			return catalogName;
		}
		return "Acme";
	}

}
