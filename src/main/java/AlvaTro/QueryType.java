package AlvaTro;

/**
 * How a v3/v4 query pages and sorts: the offset and limit parameters, sort_by and sort_order.
 */
public class QueryType
{
	public static QueryType parse(String query)
	{
		return new QueryType();
	}

	public void apply(PardotQuery query)
	{
		query.addParam("offset", query.getCursor());
		query.addParam("limit", String.valueOf(query.getMinValue()));
	}

	public boolean supportsSorting()
	{
		return true;
	}

	public boolean supportsPaging()
	{
		return true;
	}
}
