package AlvaTro;

/**
 * What a client-side function reads while it evaluates: the connection's properties and the value parsers.
 */
public class EvalContext
{
	private final ConnectionProperties properties;

	public EvalContext(ConnectionProperties properties)
	{
		this.properties = properties;
	}

	public ConnectionProperties getProperties()
	{
		return properties;
	}

	public ValueUtil getDateParser()
	{
		return ValueUtil.converter;
	}

	public ValueUtil getNumberParser()
	{
		return ValueUtil.converter;
	}
}
