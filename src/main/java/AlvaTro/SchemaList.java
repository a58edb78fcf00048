/*
 * A list of SchemaInfo built from an array, which can find a schema by catalog and name.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Arrays;

public class SchemaList extends ArrayList<SchemaInfo>
{
	public SchemaList(SchemaInfo[] schemas)
	{
		super(Arrays.asList(schemas));
	}

	/**
	 * Returns the first index whose catalog and name both match, ignoring case, or -1 when none
	 * does.
	 */
	public int indexOf(String catalog, String name)
	{
		for (int i = 0; i < size(); i++)
		{
			if (StringUtils.equalsIgnoreCase(get(i).getCatalog(), catalog) && StringUtils.equalsIgnoreCase(get(i).getName(), name)) return i;
		}
		return -1;
	}

	public SchemaInfo[] toArray()
	{
		return toArray(new SchemaInfo[0]);
	}
}
