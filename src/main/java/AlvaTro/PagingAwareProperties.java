package AlvaTro;

import java.util.HashMap;
import java.util.Map;

public class PagingAwareProperties extends ConfigContext
{
	private final Map<String, Object> cache = new HashMap<String, Object>();

	public Map<String, Object> getCache()
	{
		return cache;
	}

	@Override
	public Logger getLogger()
	{
		return null;
	}
}
