package AlvaTro;

/**
 * Case-insensitive name/value settings or row values; a name not set here is looked up in the parent.
 */
public class ConfigSource extends ColumnMap
{
	private final ColumnMap parent;

	public ConfigSource()
	{
		this(null);
	}

	public ConfigSource(ColumnMap parent)
	{
		this.parent = parent;
	}

	@Override
	public String get(String name)
	{
		String value = super.get(name);
		return value == null && parent != null ? parent.get(name) : value;
	}

	public void set(String name, String value)
	{
		put(name, value);
	}

	public String getProperty(String name)
	{
		return get(name);
	}

	public String getValue(String name)
	{
		return get(name);
	}

	public String getAttribute(String name)
	{
		return get(name);
	}

	public ConfigSource getConfig()
	{
		return this;
	}
}
