/*
 * Options for a response, whose format is JSON unless setFormat changes it.
 */
package AlvaTro;

public class ResponseOptions
{
	ResponseFormat format = ResponseFormat.JSON;

	public void setFormat(ResponseFormat format)
	{
		this.format = format;
	}
}
