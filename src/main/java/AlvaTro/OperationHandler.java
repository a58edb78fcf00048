package AlvaTro;

/**
 * A stored procedure: execute(context) reads its inputs, sends its request and writes its result rows.
 */
public interface OperationHandler
{
	void execute(RequestContext context) throws ApiException;

	String getDescription();
}
