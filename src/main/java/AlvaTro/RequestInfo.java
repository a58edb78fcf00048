package AlvaTro;

/**
 * A parsed statement with its text, by kind; viewQuery is the query of the user-defined view it selects from.
 * An operation's RequestContext is one too, with its table.
 */
public class RequestInfo
{
	private final String sql;
	private final FilterRequest statement;
	String viewQuery;

	public RequestInfo(String sql, FilterRequest statement)
	{
		this.sql = sql;
		this.statement = statement;
	}

	protected RequestInfo()
	{
		this(null, null);
	}

	public TableSchema getTable()
	{
		return null;
	}

	public String getSql()
	{
		return sql;
	}

	public FilterRequest getSelect()
	{
		return statement instanceof SelectStatement ? statement : null;
	}

	public CreateStatement getCreate()
	{
		return statement != null && statement.getClass() == CreateStatement.class ? (CreateStatement)statement : null;
	}

	public AlterStatement getAlter()
	{
		return statement instanceof AlterStatement ? (AlterStatement)statement : null;
	}

	public DropStatement getDrop()
	{
		return statement instanceof DropStatement ? (DropStatement)statement : null;
	}
}
