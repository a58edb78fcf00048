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

	public int getLimit() throws ApiException
	{
		return limit == null ? -1 : limit.getValue().asInt(-1);
	}
}
