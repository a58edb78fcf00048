package AlvaTro;

/**
 * A page loader: it is initialized once for each page of rows an operation reads.
 */
public interface ContextAware
{
	void initialize(PagingAwareProperties parent, RequestInfo requestInfo, Environment env) throws ApiException;
}
