package AlvaTro;

public class AliasedSource
{
	private final String schema;
	private final String catalog;
	private final String name;
	private final String alias;

	public AliasedSource(String schema, String catalog, String name, String alias)
	{
		this.schema = schema;
		this.catalog = catalog;
		this.name = name;
		this.alias = alias;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}
}
