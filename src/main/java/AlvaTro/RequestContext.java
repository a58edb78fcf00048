package AlvaTro;

/**
 * What one operation runs on: the connection, the statement, its table and the kind of command.
 */
public class RequestContext
{
	private final Connection connection;
	private final FilterRequest statement;
	private final TableSchema table;
	private final CommandType commandType;
	private MutableConfig config;
	private ConfigSource currentRow;
	private boolean rowAccepted;

	public RequestContext(Connection connection, FilterRequest statement, TableSchema table, CommandType commandType)
	{
		this.connection = connection;
		this.statement = statement;
		this.table = table;
		this.commandType = commandType;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public ConnectionProperties getOptions()
	{
		return connection.getProperties();
	}

	public FilterRequest getStatement()
	{
		return statement;
	}

	public TableSchema getTable()
	{
		return table;
	}

	public CommandType getCommandType()
	{
		return commandType;
	}

	/**
	 * The configuration of the call: its inputs over the connection's properties.
	 */
	public MutableConfig getConfig()
	{
		if (config == null) config = new MutableConfig(connection.getProperties());
		return config;
	}

	public ColumnMap getProperties()
	{
		return getConfig();
	}

	public String getInput(String name)
	{
		return getConfig().get(name);
	}

	public String getString(String name)
	{
		return getInput(name);
	}

	public String c(String name)
	{
		return getInput(name);
	}

	public void put(String name, String value)
	{
		getConfig().put(name, value);
	}

	/**
	 * "connection": the connection as the sign-in code reads and writes it (a Request).
	 */
	public Object getObject(String name)
	{
		return StringUtils.equalsIgnoreCase(name, "connection") ? connection.getRequest() : null;
	}

	public Object getAttribute(String name)
	{
		return getObject(name);
	}

	public Object get(String name)
	{
		return getObject(name);
	}

	public Object f(String name)
	{
		return getObject(name);
	}

	public ConfigSource getCurrentRow()
	{
		return currentRow;
	}

	public void acceptRow()
	{
		rowAccepted = true;
	}

	public boolean isSandbox()
	{
		return StringUtils.toBoolean(getOptions().get("isdemoaccount"), false);
	}
}
