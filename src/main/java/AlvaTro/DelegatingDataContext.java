/*
 * A data context that keeps a second, plain SchemaDataContext built from the same config and
 * engine. Listing catalogs, schemas, tables and columns, and running DDL, all go to that second
 * context.
 */
package AlvaTro;

/**
 * A data context over another one: what a subclass does not answer itself goes to the delegate.
 */
public class DelegatingDataContext extends SchemaDataContext
{
	protected final SchemaDataContext delegate;

	public DelegatingDataContext(ContextConfig config, QueryEngine engine)
	{
		super(config, engine);
		// The delegate is a separate base-class object, not this one. Forwarded calls therefore
		// run the base behaviour, even where a subclass overrides other methods of this context.
		delegate = new SchemaDataContext(config, engine);
	}

	@Override
	public CatalogInfo[] getCatalogs() throws Exception
	{
		return delegate.getCatalogs();
	}

	@Override
	public SchemaInfo[] getSchemas(String catalog) throws Exception
	{
		return delegate.getSchemas(catalog);
	}

	@Override
	public Column[] getColumns(String catalog, String schema, String table, String tableType) throws Exception
	{
		return delegate.getColumns(catalog, schema, table, tableType);
	}

	@Override
	public TableRow[] getTables(String catalog, String schema, String table, String[] types) throws Exception
	{
		return delegate.getTables(catalog, schema, table, types);
	}

	@Override
	public ResultSet2 executeDdl(QueryRequest request, QueryOptions options, int resultSetType) throws Exception
	{
		// DDL runs on the delegate, with the same request, options and result-set type.
		return delegate.executeDdl(request, options, resultSetType);
	}
}
