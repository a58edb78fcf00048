package AlvaTro;


/**
 * What a command of the engine reads about the provider: its options, the operations it registers and the log.
 */
public class CommandSettings
{
	public static final int DROP = 1;
	private final Connection connection;
	private final Logger logger;

	public CommandSettings(Connection connection)
	{
		this.connection = connection;
		logger = connection.getProperties().getLogger();
	}

	public Connection getConnection()
	{
		return connection;
	}

	public boolean getBoolean(PropertyKey key, boolean def)
	{
		Object value = connection.getContext().getOptions().get(key);
		return value == null ? StringUtils.toBoolean(connection.getProperties().get(key.name()), def) : Boolean.TRUE.equals(value);
	}

	/**
	 * Whether the provider registers an operation for the command (DROP = 1).
	 */
	public boolean supportsOperation(int operation)
	{
		String name = operation == DROP ? "DROP" : null;
		return name != null && connection.getContext().getOperation(connection.getHelper().operationPrefix + name) != null;
	}

	public void log(int level, LogCategory category, String message)
	{
		if (logger != null) logger.log(level, category, message);
	}
}
