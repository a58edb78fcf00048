package AlvaTro;

/**
 * The result of a statement that returns no rows: the count of rows it changed.
 */
public class UpdateCountResult implements ResultSet2
{
	private final Object source;
	private int count = -1;

	public UpdateCountResult(ContextConfig config, Object source)
	{
		this.source = source;
	}

	public UpdateCountResult withCount(int count)
	{
		this.count = count;
		return this;
	}

	public ResultSet2 build()
	{
		return this;
	}

	public int getCount()
	{
		return count;
	}

	public boolean next()
	{
		return false;
	}

	public Column[] getColumns()
	{
		return new Column[0];
	}

	public Object getValue(int index)
	{
		throw new IndexOutOfBoundsException();
	}

	public Object getSource()
	{
		return source;
	}

	public void close()
	{
	}
}
