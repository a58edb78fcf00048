package AlvaTro;

/**
 * Runs the calls of one sign-in flow and keeps the last error (an Okta error's errorSummary, else the response).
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
			try
			{
				lastError = new com.fasterxml.jackson.databind.ObjectMapper().readTree(lastError).path("errorSummary").asText(lastError);
			}
			catch (Exception notJson)
			{
			}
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
