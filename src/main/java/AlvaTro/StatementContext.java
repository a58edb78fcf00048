package AlvaTro;

/**
 * A statement as one command runs it: the connection it runs on and the parsed statement.
 */
public class StatementContext
{
	private final Object connection;
	private final FilterRequest statement;

	public StatementContext(Object connection, FilterRequest statement, Object parameters, Object hints)
	{
		this.connection = connection;
		this.statement = statement;
	}

	public FilterRequest getStatement()
	{
		return statement;
	}
}
