package AlvaTro;

/**
 * One GET of a v5 page: the URL and the connection it is sent on.
 */
public class JsonSource
{
	private final PagingAwareProperties parent;
	private final String url;

	public JsonSource(PagingAwareProperties parent, String url)
	{
		this.parent = parent;
		this.url = url;
	}

	public String read() throws ApiException
	{
		HttpRequest http = new HttpRequest();
		http.context = new RequestContext(parent.getConnection(), null, null, null);
		http.url = url;
		http.timeout = parent.getConnection().getTimeout();
		http.errorOptions = new ErrorOptions(new String[] { "/json/message" }, new String[] { "/json/code" });
		return http.execute();
	}
}
