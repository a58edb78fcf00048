package AlvaTro;

public class ColumnReference extends SqlNode
{
	private final String name;

	public ColumnReference(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return null;
	}
}
