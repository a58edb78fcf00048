package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * What one operation runs on: the connection, the statement, its table and the kind of command.
 */
public class RequestContext extends RequestInfo implements Environment
{
	private final Connection connection;
	private final FilterRequest statement;
	private final TableSchema table;
	private final CommandType commandType;
	private final ConfigSource state = new ConfigSource();
	private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
	private final List<ConfigSource> rows = new ArrayList<ConfigSource>();
	private ConfigSource row;
	private MutableConfig config;
	private ConnectionProperties options;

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
		return options == null ? connection.getProperties() : options;
	}

	/**
	 * Properties of this operation over the connection's (a MaxRows of its own).
	 */
	public void setOptions(ConnectionProperties options)
	{
		this.options = options;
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

	public void put(String name, String value)
	{
		getConfig().put(name, value);
	}

	public Object getAttribute(String name)
	{
		return getObject(name);
	}

	public Object get(String name)
	{
		return getObject(name);
	}

	public ConfigSource getCurrentRow()
	{
		return getRow();
	}

	public boolean isSandbox()
	{
		return StringUtils.toBoolean(getOptions().get("isdemoaccount"), false);
	}

	public RequestContext getContext()
	{
		return this;
	}

	/**
	 * Values an operation keeps from one page to the next (rows@next: the next page's URL).
	 */
	public ConfigSource getState()
	{
		return state;
	}

	/**
	 * "connection": the connection as requests and the sign-in read and write it (a Request); "logger": its log.
	 */
	public Object getObject(String name)
	{
		if (StringUtils.equalsIgnoreCase(name, "logger")) return getOptions().getLogger();
		return StringUtils.equalsIgnoreCase(name, "connection") ? connection.getRequest() : objects.get(name);
	}

	public void setObject(String name, Object value)
	{
		objects.put(name, value);
	}

	public ConfigSource getRow()
	{
		return row;
	}

	public void setRow(ConfigSource row)
	{
		this.row = row;
	}

	public void acceptRow()
	{
		rows.add(row);
	}

	public List<ConfigSource> getRows()
	{
		return rows;
	}
}
