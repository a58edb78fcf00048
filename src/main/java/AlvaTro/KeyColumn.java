package AlvaTro;

/**
 * A key column of a table, by which the provider's operations find a row.
 */
public class KeyColumn extends ColumnReference
{
	public KeyColumn(String name)
	{
		super(name);
	}
}
