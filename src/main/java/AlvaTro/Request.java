package AlvaTro;

/**
 * The connection as requests and the sign-in see it: its properties (read and written by name) and what it keeps
 * between calls (settings, cache, organization).
 */
public class Request extends ConnectionProperties implements ConnectionHandle
{
	private final Connection connection;
	private final PropertyBag properties = new PropertyBag();
	private final Settings settings = new Settings();

	public Request(Connection connection)
	{
		super(java.util.Collections.emptyMap());
		this.connection = connection;
	}

	public Connection getConnection()
	{
		return connection;
	}

	@Override
	public String get(String name)
	{
		return connection.getProperties().get(name);
	}

	@Override
	public void put(String name, String value)
	{
		connection.getProperties().put(name, value);
	}

	public boolean getBoolean(String name, boolean def)
	{
		return StringUtils.toBoolean(get(name), def);
	}

	public PropertyBag getProperties()
	{
		return properties;
	}

	public Settings getSettings()
	{
		return settings;
	}
}
