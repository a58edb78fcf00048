package AlvaTro;

/**
 * A column named by a statement outside its select list, as an ORDER BY item.
 */
public class AliasItem extends ColumnItem
{
	public AliasItem(String name, String alias)
	{
		super(name, alias);
	}
}
