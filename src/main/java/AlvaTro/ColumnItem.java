package AlvaTro;

public class ColumnItem
{
	private final String name;
	private final String alias;

	public ColumnItem(String name, String alias)
	{
		this.name = name;
		this.alias = alias;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}
}
