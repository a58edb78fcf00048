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

	// "name#1" reads the first value of name, which holds one value.
	@Override
	public String get(String name)
	{
		String value = super.get(name.endsWith("#1") ? name.substring(0, name.length() - 2) : name);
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

	public void setProperty(String name, String value)
	{
		put(name, value);
	}

	public String getValue(String name)
	{
		return get(name);
	}

	public String getAttribute(String name)
	{
		return get(name);
	}

	/**
	 * The value of a name by its position among the name's values; each name holds one.
	 */
	public String getValue(String name, int index)
	{
		return index == 0 ? get(name) : null;
	}

	public boolean isMap()
	{
		return true;
	}

	public java.util.Map<String, String> getMap()
	{
		return values;
	}

	/**
	 * The values as columns that read and write this source: a column's property under its own name is its value.
	 */
	public Column[] getColumns()
	{
		String[] names = getNames();
		Column[] columns = new Column[names.length];
		for (int i = 0; i < names.length; i++) columns[i] = new Column(names[i], java.sql.Types.VARCHAR, false, this);
		return columns;
	}

	public ConfigSource getConfig()
	{
		return this;
	}
}
