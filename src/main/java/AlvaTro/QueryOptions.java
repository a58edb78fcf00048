package AlvaTro;

/**
 * How a statement's result is read: at most maxRows rows (MaxRows; -1 for all).
 */
public class QueryOptions
{
	private final int maxRows;

	public QueryOptions(int maxRows)
	{
		this.maxRows = maxRows;
	}

	public int getMaxRows()
	{
		return maxRows;
	}
}
