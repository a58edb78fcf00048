package AlvaTro;

/**
 * A session, bound to a provider's configuration or to none.
 */
public class BaseSessionContext
{
	private final ProviderConfig config;

	public BaseSessionContext(ProviderConfig config)
	{
		this.config = config;
	}

	public ProviderConfig getConfig()
	{
		return config;
	}
}
