/*
 * Carries the StatementContext of a parsed statement to the data context that runs it.
 */
package AlvaTro;

public class QueryRequest
{
	private final StatementContext statementContext;

	public QueryRequest(StatementContext statementContext)
	{
		this.statementContext = statementContext;
	}

	public StatementContext getStatementContext()
	{
		return statementContext;
	}
}
