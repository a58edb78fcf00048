/*
 * A list of CatalogInfo that finds a catalog by name while ignoring case, and that turns itself
 * into a typed array.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Arrays;

public class CatalogList extends ArrayList<CatalogInfo>
{
	public CatalogList()
	{
	}

	public CatalogList(CatalogInfo[] catalogs)
	{
		super(Arrays.asList(catalogs));
	}

	/**
	 * Returns the position of the first case-insensitive match, or -1 when there is none.
	 */
	public int indexOf(String name)
	{
		for (int i = 0; i < size(); i++)
		{
			if (StringUtils.equalsIgnoreCase(get(i).getName(), name)) return i;
		}
		return -1;
	}

	public CatalogInfo[] toArray()
	{
		return toArray(new CatalogInfo[0]);
	}
}
