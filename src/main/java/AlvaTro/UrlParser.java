/*
 * Parses text into a java.net.URI at construction, so malformed syntax fails there, and returns
 * its decoded path.
 */
package AlvaTro;

import java.net.URI;

public class UrlParser
{
	private final URI uri;

	public UrlParser(String url) throws Exception
	{
		uri = new URI(url);
	}

	/** The path. */
	public String getPath()
	{
		return uri.getPath();
	}
}
