package AlvaTro;

/**
 * CREATE [LOCAL] VIEW name [(columns)] AS query.
 */
public class CreateStatement extends FilterRequest
{
	protected String query;

	public boolean isView()
	{
		return true;
	}

	public String getQuery()
	{
		return query;
	}
}
