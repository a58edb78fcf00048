package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * What one operation runs on: the connection, the statement, its table and the kind of command.
 */
public class RequestContext extends RequestInfo implements PagingAwareProperties, Environment
{
	private final Connection connection;
	private final FilterRequest statement;
	private final TableSchema table;
	private final CommandType commandType;
	private final ConfigSource state = new ConfigSource();
	private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
	private final List<ConfigSource> rows = new ArrayList<ConfigSource>();
	private ConfigSource row;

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

	public Object getObject(String name)
	{
		return objects.get(name);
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
