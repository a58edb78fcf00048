package AlvaTro;

/**
 * Reads the error message and code of an API response at the paths of its ErrorOptions.
 */
public class ResponseParser
{
	private final String response;
	private ErrorOptions options = new ErrorOptions(null, null);
	private boolean strict;

	public ResponseParser(String response, HttpRequest headers)
	{
		this.response = response;
	}

	public void setStrict(boolean strict)
	{
		this.strict = strict;
	}

	public void setOptions(ErrorOptions options)
	{
		this.options = options;
	}

	public String getMessage()
	{
		return find(options.messagePaths);
	}

	public String getCode()
	{
		return find(options.codePaths);
	}

	private String find(String[] paths)
	{
		for (String path : paths)
		{
			String value = JsonReader.getText(response, path, strict);
			if (!StringUtils.isNullOrEmpty(value)) return value;
		}
		return null;
	}
}
