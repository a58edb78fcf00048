package AlvaTro;

import java.util.Hashtable;

/**
 * The provider's registered options and operations, as a connection sees them.
 */
public class ProviderContext
{
	private final BaseConnectorOptions options;
	private final Hashtable<String, Class> operations;

	public ProviderContext(BaseConnectorOptions options, Hashtable<String, Class> operations)
	{
		this.options = options;
		this.operations = operations;
	}

	public PropertyBag getOptions()
	{
		return options.getOptions();
	}

	public Class getOperation(String name)
	{
		return operations.get(name.toUpperCase());
	}
}
