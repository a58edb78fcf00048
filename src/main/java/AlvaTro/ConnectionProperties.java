package AlvaTro;

import java.util.Map;

public class ConnectionProperties extends ConfigContext
{
	public ConnectionProperties(Map<String, Object> props)
	{
		for (Map.Entry<String, Object> e : props.entrySet())
		{
			put(e.getKey(), String.valueOf(e.getValue()));
		}
	}

	public int getMaxRows()
	{
		return StringUtils.toInt(get("maxrows"), -1);
	}

	@Override
	public Logger getLogger()
	{
		return null;
	}
}
