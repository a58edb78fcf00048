package AlvaTro;

public class StatementContext
{
	private final RequestInfo requestInfo;

	public StatementContext(RequestInfo requestInfo)
	{
		this.requestInfo = requestInfo;
	}

	public RequestInfo getRequestInfo()
	{
		return requestInfo;
	}
}
