package AlvaTro;

/**
 * What the data contexts of a statement read: the connection, its properties (names in any case) and the engine
 * options of its schema; dataContext is the outermost context, which the system tables list.
 */
public class ContextConfig
{
	private final Connection connection;
	SchemaDataContext dataContext;

	public ContextConfig(Connection connection)
	{
		this.connection = connection;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public String getProperty(String name)
	{
		return connection.getProperties().get(name);
	}

	public boolean getBoolean(PropertyKey key, boolean def)
	{
		Object value = connection.getContext().getOptions().get(key);
		return value == null ? def : Boolean.TRUE.equals(value);
	}

	public NormalizationRules getIdentifierOptions()
	{
		return (NormalizationRules)connection.getContext().getOptions().get(PropertyKey.NormalizationOptions);
	}

	public String getCatalogName()
	{
		return StringUtils.ifEmpty(getProperty("CustomizedDefaultCatalogName"), "Acme");
	}
}
