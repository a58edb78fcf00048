package AlvaTro;

/**
 * A select item or function argument that names a column of the table.
 */
public class ColumnReference extends ColumnItem
{
	public ColumnReference(String name)
	{
		this(name, null);
	}

	public ColumnReference(String name, String alias)
	{
		super(name, alias);
	}
}
