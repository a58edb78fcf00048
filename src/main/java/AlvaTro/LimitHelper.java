package AlvaTro;

public class LimitHelper
{
	/**
	 * The page size of the API's requests: the Pagesize property, or the default.
	 */
	public static String getLimit(PagingAwareProperties parent, int defaultLimit)
	{
		return String.valueOf(StringUtils.toInt(parent.getConnection().getProperties().get("pagesize"), defaultLimit));
	}
}
