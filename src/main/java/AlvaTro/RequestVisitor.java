package AlvaTro;

/**
 * Visits a parsed statement.
 */
public class RequestVisitor
{
	public void visit(FilterRequest request) throws Exception
	{
	}
}
