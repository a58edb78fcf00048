package AlvaTro;

import java.util.Map;

public class ConnectionProperties extends ConfigContext
{
	private Logger logger;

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

	/**
	 * The connection's properties with a MaxRows of their own.
	 */
	public ConnectionProperties(ConnectionProperties parent, int maxRows)
	{
		super(parent);
		logger = parent.logger;
		put("maxrows", String.valueOf(maxRows));
	}

	public int getMaxRows()
	{
		return StringUtils.toInt(get("maxrows"), -1);
	}

	/**
	 * The connection's log (ProviderConnection.log); null before a provider connection writes it.
	 */
	@Override
	public Logger getLogger()
	{
		return logger;
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}
}
