/*
 * A select item that names a column with an optional alias. Its qualifier is always null, and
 * clone makes a shallow copy through Object.clone.
 */
package AlvaTro;

public class ColumnItem extends Cursor implements Cloneable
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

	public String getQualifier()
	{
		return null;
	}

	public Object clone()
	{
		try
		{
			// Declaring Cloneable lets Object.clone succeed; the checked exception is rethrown
			// unchecked as IllegalStateException.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
