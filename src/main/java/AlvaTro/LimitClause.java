/*
 * A filter request that adds ORDER BY sorts and LIMIT and OFFSET cursors; getLimit reads the
 * limit's text as an int, or -1 without one.
 */
package AlvaTro;

public abstract class LimitClause extends FilterRequest
{
	protected final ItemList<Sort> orderBy = new ItemList<Sort>();
	protected Cursor limit;
	protected Cursor offset;

	public ItemList<Sort> getOrderBy()
	{
		return orderBy;
	}

	public Cursor getLimitCursor()
	{
		return limit;
	}

	public Cursor getOffset()
	{
		return offset;
	}

	public int getLimit()
	{
		return limit == null ? -1 : Integer.parseInt(limit.getValue().asString("-1"));
	}
}
