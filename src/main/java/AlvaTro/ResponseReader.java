package AlvaTro;

/**
 * Runs the calls of one sign-in flow and keeps the last error response.
 */
public class ResponseReader
{
	private String lastError;

	public String read(HttpCall call) throws ApiException
	{
		try
		{
			return call.execute();
		}
		catch (ApiException e)
		{
			lastError = e.getMessage();
			throw e;
		}
	}

	public String readBody(HttpCall call) throws ApiException
	{
		return read(call);
	}

	public void reset()
	{
		lastError = null;
	}

	public String getLastError()
	{
		return lastError;
	}
}
