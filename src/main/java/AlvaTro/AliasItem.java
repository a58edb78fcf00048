package AlvaTro;

/**
 * A select item that refers to a column of an inner query by its alias.
 */
public class AliasItem extends ColumnItem
{
	public AliasItem(String alias)
	{
		super(alias, alias);
	}
}
