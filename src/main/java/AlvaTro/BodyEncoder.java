/*
 * Holds a content type and a field delimiter, which is a comma until setDelimiter is called.
 */
package AlvaTro;

public class BodyEncoder
{
	ContentTypes contentType;
	String delimiter = ",";

	public void setContentType(ContentTypes contentType)
	{
		this.contentType = contentType;
	}

	public void setDelimiter(String delimiter)
	{
		this.delimiter = delimiter;
	}
}
