package AlvaTro;

public class ColumnFactory
{
	/**
	 * The column at a position of a result, named as a select item names it; qualifier and table may be null.
	 */
	public static Column create(int index, String qualifier, String table, String name, String alias, Column base)
	{
		return base.at(index, name, alias, table);
	}
}
