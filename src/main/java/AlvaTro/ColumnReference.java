package AlvaTro;

/**
 * A select item, function argument or statement column that names a column of the table.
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
