package AlvaTro;

/**
 * A column named by a statement outside its select list, as an ORDER BY item, or a select item that refers to a
 * column of an inner query by its alias.
 */
public class AliasItem extends ColumnItem
{
	public AliasItem(String name, String alias)
	{
		super(name, alias);
	}

	public AliasItem(String alias)
	{
		this(alias, alias);
	}
}
