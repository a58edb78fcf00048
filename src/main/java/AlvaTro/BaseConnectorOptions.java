package AlvaTro;

import java.util.Hashtable;

/**
 * Engine options by schema: register() adds a bag per schema name, getOptions() answers for the connection's schema.
 */
public class BaseConnectorOptions
{
	private ConnectionProperties properties;
	private final Hashtable<String, PropertyBag> schemaOptions = new Hashtable<String, PropertyBag>();

	public ConnectionProperties getProperties()
	{
		return properties;
	}

	public void setProperties(ConnectionProperties properties)
	{
		this.properties = properties;
	}

	protected String getSchemaName()
	{
		return "";
	}

	public void register()
	{
	}

	protected void addSchemaOptions(String schema, PropertyBag options)
	{
		schemaOptions.put(schema, options);
	}

	public PropertyBag getOptions()
	{
		PropertyBag options = schemaOptions.get(getSchemaName());
		return options == null ? new PropertyBag() : options;
	}
}
