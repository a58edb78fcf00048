/*
 * A thin layer over RequestWrapper: setBody passes the text to write, and execute returns what
 * send returns.
 */
package AlvaTro;

public class HttpCall extends RequestWrapper
{
	public HttpCall(HttpRequest request, boolean nonBlocking)
	{
		super(request, nonBlocking);
	}

	public void setBody(String body)
	{
		write(body);
	}

	public String execute() throws ApiException
	{
		return send();
	}
}
