/*
 * Holds a catalog and schema name pair, read back through getters, which SchemaList matches on.
 */
package AlvaTro;

public class SchemaInfo
{
	private final String catalog;
	private final String name;

	public SchemaInfo(String catalog, String name, String description)
	{
		this.catalog = catalog;
		this.name = name;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getName()
	{
		return name;
	}
}
