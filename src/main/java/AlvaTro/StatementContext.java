package AlvaTro;

/**
 * A statement as one command runs it: the request it came with, or the connection and the parsed statement.
 */
public class StatementContext
{
	private final RequestInfo requestInfo;
	private final FilterRequest statement;

	public StatementContext(RequestInfo requestInfo)
	{
		this.requestInfo = requestInfo;
		this.statement = null;
	}

	public StatementContext(Object connection, FilterRequest statement, Object parameters, Object hints)
	{
		this.requestInfo = null;
		this.statement = statement;
	}

	public RequestInfo getRequestInfo()
	{
		return requestInfo;
	}

	public FilterRequest getStatement()
	{
		return statement;
	}
}
