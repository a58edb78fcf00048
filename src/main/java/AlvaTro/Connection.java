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
	private PagingAwareProperties request;
	private boolean signedIn;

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
		if (tables == null) tables = SchemaLoader.load(helper.schemaFile, properties.get("location"));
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
		// the table metadata, the connection test and the procedures of the schema file are registered once, under the v3/v4 prefix, for both schemas
		if (operation == null && (name.startsWith("SYSTABLE") || name.equals("TESTCONNECTION") || name.equals("EXECUTEOPERATION"))) operation = context.getOperation("RSSBUS.SALESFORCEPARDOTADOOPS." + name);
		else if (operation == null) operation = context.getOperation(helper.operationPrefix + "PROVIDEROPERATIONCALLER");
		try
		{
			return operation.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("The {0} operation is not supported.", name));
		}
	}

	public PagingAwareProperties getRequest()
	{
		if (request == null) request = new PagingAwareProperties(this);
		return request;
	}

	/**
	 * Runs the PARDOTAUTH operation once before the API calls, and again (renew) when the API refuses the token;
	 * true when that gave a new session or token.
	 */
	public synchronized boolean signIn(boolean renew) throws ApiException
	{
		if (signedIn && !renew) return false;
		PardotAuthStep step;
		try
		{
			step = (PardotAuthStep)context.getOperation("RSSBUS.SALESFORCEPARDOTADOOPS.PARDOTAUTH").getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new ApiException("500", "The PARDOTAUTH operation is not supported.");
		}
		boolean renewed = step.run(new RequestContext(this, null, null, null), renew);
		signedIn = true;
		return renewed;
	}

	public void testConnection() throws ApiException
	{
		HttpRequest request = (HttpRequest)createOperation("TESTCONNECTION");
		request.context = new RequestContext(this, null, null, null);
		request.timeout = getTimeout();
		request.execute();
	}
}
