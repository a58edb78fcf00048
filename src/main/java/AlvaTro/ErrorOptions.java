package AlvaTro;

/**
 * Where an API response holds its error message and error code.
 */
public class ErrorOptions
{
	final String[] messagePaths;
	final String[] codePaths;

	public ErrorOptions(String[] messagePaths, String[] codePaths)
	{
		this.messagePaths = messagePaths == null ? new String[0] : messagePaths;
		this.codePaths = codePaths == null ? new String[0] : codePaths;
	}
}
