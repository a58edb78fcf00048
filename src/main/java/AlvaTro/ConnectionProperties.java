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
		// Other: name=value pairs separated by ';' that reach the connection as properties of their own
		if (props.get("other") != null)
		{
			for (Map.Entry<String, String> e : ConnectionUtil.parseProperties(String.valueOf(props.get("other"))).entrySet())
			{
				put(e.getKey().replace(" ", ""), e.getValue().trim());
			}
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
