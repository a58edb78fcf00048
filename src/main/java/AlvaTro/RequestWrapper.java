package AlvaTro;

import java.nio.charset.StandardCharsets;

/**
 * Sends one sign-in call (POST when it has a body), hands the response body to the listener as data of type 1, and
 * fails with the response text on an HTTP error.
 */
public class RequestWrapper
{
	private final HttpRequest request;
	private DataListener listener;

	public RequestWrapper(HttpRequest request, boolean nonBlocking)
	{
		this.request = request;
	}

	public void setListener(DataListener listener)
	{
		this.listener = listener;
	}

	public void write(String body)
	{
		request.body = body;
		request.method = "POST";
	}

	public String send() throws ApiException
	{
		int status = request.exchange(null);
		String response = request.getResponse();
		byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
		if (listener != null) listener.onData(1, bytes, 0, bytes.length);
		if (status >= 400) throw new ApiException(String.valueOf(status), StringUtils.ifEmpty(response, "HTTP " + status));
		return response;
	}

	public void close()
	{
	}
}
