package AlvaTro;

import java.util.Map;

/**
 * The connection to one schema version of the API: its properties, its tables (from the schema file) and the
 * operations registered for it.
 */
public class Connection
{
	private final ConnectionProperties properties;
	private final ProviderContext context;
	private final ConnectionHelper helper;
	private Map<String, TableSchema> tables;

	public Connection(ConnectionProperties properties, ProviderContext context, ConnectionHelper helper)
	{
		this.properties = properties;
		this.context = context;
		this.helper = helper;
	}

	public ConnectionProperties getProperties()
	{
		return properties;
	}

	public ProviderContext getContext()
	{
		return context;
	}

	public ConnectionHelper getHelper()
	{
		return helper;
	}

	public int getTimeout()
	{
		return StringUtils.toInt(properties.get("timeout"), 60);
	}

	public TableSchema getTable(String name, boolean required) throws ApiException
	{
		if (tables == null) tables = SchemaLoader.load(helper.schemaFile);
		TableSchema table = tables.get(name);
		if (table == null && required) throw new ApiException("500", StringUtils.format("Could not find the table: {0}.", name));
		return table;
	}

	public void resetTables()
	{
		tables = null;
	}

	/**
	 * A new instance of the class registered for the operation (SELECT, TESTCONNECTION...); a statement with no
	 * class of its own goes to the schema version's PROVIDEROPERATIONCALLER.
	 */
	public Object createOperation(String name) throws ApiException
	{
		Class operation = context.getOperation(helper.operationPrefix + name);
		if (operation == null && !name.equals("TESTCONNECTION")) operation = context.getOperation(helper.operationPrefix + "PROVIDEROPERATIONCALLER");
		try
		{
			return operation.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("The {0} operation is not supported.", name));
		}
	}

	public void testConnection() throws ApiException
	{
		HttpRequest request = (HttpRequest)createOperation("TESTCONNECTION");
		request.context = new RequestContext(this, null, null, null);
		request.timeout = getTimeout();
		request.execute();
	}
}
