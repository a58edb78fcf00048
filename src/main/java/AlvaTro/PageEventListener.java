package AlvaTro;

/**
 * Receives each row a page loaded, as the row of its context.
 */
public interface PageEventListener
{
	void processPage(RequestContext context) throws ApiException;
}
