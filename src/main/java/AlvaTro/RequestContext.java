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
}
