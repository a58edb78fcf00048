/*
 * One shared factory instance turns a property table into a ready provider connection. create
 * first copies the properties into ConnectionProperties and has connect build the schema's options
 * and connection. It then wraps that connection with a new QueryEngine in a ProviderConnection.
 * When ConnectOnOpen is set, it tests the connection before returning the provider.
 */
package AlvaTro;

import java.util.Hashtable;

/**
 * Creates provider connections: the options of the connection's schema (PardotConnectorOptions), the connection
 * of that schema version (PardotConnectorUtil.createConnection) and the engine that runs SQL on it.
 */
public class ConnectionFactory
{
	private static final ConnectionFactory instance = new ConnectionFactory();

	public static ConnectionFactory getInstance()
	{
		return instance;
	}

	/**
	 * This always returns null, whatever the connection string.
	 */
	public Object lookup(String connectionString)
	{
		return null;
	}

	public ProviderConnection create(String client, String connectionString, Hashtable<String, Object> props) throws Exception
	{
		ConnectionProperties properties = new ConnectionProperties(props);
		Connection connection = connect(properties);
		ProviderConnection provider = new ProviderConnection(properties, connection, new QueryEngine(PardotConnectorUtil.createBaseEngine()));
		try
		{
			// ConnectOnOpen defaults to false, and only when it is true does create run the
			// TESTCONNECTION operation before returning.
			if (StringUtils.toBoolean(properties.get("connectonopen"), false))
			{
				connection.testConnection();
			}
		}
		catch (Exception e)
		{
			// The provider is closed before the exception is rethrown, so a caller never receives
			// a provider whose connection test failed.
			provider.close();
			throw e;
		}
		return provider;
	}

	public Connection connect(ConnectionProperties properties) throws Exception
	{
		// The options class is looked up in PardotConnectorUtil.defaultOptions and created through
		// its no-argument constructor.
		Class optionsClass = (Class)PardotConnectorUtil.defaultOptions.get(PropertyKey.ProviderOptionsExtensionClass);
		BaseConnectorOptions options = (BaseConnectorOptions)optionsClass.getDeclaredConstructor().newInstance();
		options.setProperties(properties);
		// The options get the connection's properties before register runs and before they are
		// handed to the ProviderContext.
		options.register();
		return PardotConnectorUtil.createConnection(properties, new ProviderContext(options, PardotConnectorUtil.operationClasses));
	}
}
