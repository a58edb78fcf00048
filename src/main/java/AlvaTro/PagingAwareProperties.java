package AlvaTro;

import java.util.HashMap;
import java.util.Map;

/**
 * The connection (a Request) with its cache.
 */
public class PagingAwareProperties extends Request
{
	private final Map<String, Object> cache = new HashMap<String, Object>();

	public PagingAwareProperties(Connection connection)
	{
		super(connection);
	}

	public Map<String, Object> getCache()
	{
		return cache;
	}

	/**
	 * Whether the provider's options turn the given option on for this connection (ClientPagingMode...).
	 */
	public boolean isEnabled(PropertyKey key)
	{
		return Boolean.TRUE.equals(getConnection().getContext().getOptions().get(key));
	}
}
