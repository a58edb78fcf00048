package AlvaTro;

/**
 * Shapes the HTTP call of a request: its body, its headers, and the exception an error response becomes.
 */
public class BaseHandler
{
	protected ConfigSource settings;
	protected HttpRequest headers;
	protected HttpRequest request;
	protected BaseRequest options;

	public RequestBody buildBody() throws ApiException
	{
		return null;
	}

	public void prepare(RequestContext context) throws ApiException
	{
	}

	public void applyHeaders() throws ApiException
	{
	}

	public void onError(Exception cause) throws ApiException
	{
		throw cause instanceof ApiException ? (ApiException)cause : new ApiException("500", cause.getMessage());
	}
}
