package AlvaTro;

/**
 * What a schema version of the API brings to its connection: the schema file, the prefix of its operations in
 * PardotConnectorUtil.operationClasses, and the request object its steps send.
 */
public abstract class ConnectionHelper
{
	protected final ConnectionProperties properties;
	final String schemaFile;
	final String operationPrefix;

	protected ConnectionHelper(ConnectionProperties properties, String schemaFile, String operationPrefix)
	{
		this.properties = properties;
		this.schemaFile = schemaFile;
		this.operationPrefix = operationPrefix;
	}

	public abstract BaseRequest createRequest();
}
