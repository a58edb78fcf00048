package AlvaTro;

import java.util.Map;

/**
 * Connection properties together with the provider's options, which say whether the engine pages on the client.
 */
public class PagingAwareProperties extends ConnectionProperties
{
	private final PropertyBag options;

	public PagingAwareProperties(Map<String, Object> props, PropertyBag options)
	{
		super(props);
		this.options = options;
	}

	public boolean isEnabled(PropertyKey key)
	{
		return Boolean.TRUE.equals(options.get(key));
	}
}
