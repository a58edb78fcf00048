/*
 * Keeps a catalog's name, which getName returns.
 */
package AlvaTro;

public class CatalogInfo
{
	private final String name;

	public CatalogInfo(String name, String description)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
