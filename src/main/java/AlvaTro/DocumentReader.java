/*
 * Bundles the client settings, reader source and replacement string given at construction; all
 * three fields are final.
 */
package AlvaTro;

public class DocumentReader
{
	final ClientSettings settings;
	final ReaderSource source;
	final String replacement;

	public DocumentReader(ClientSettings settings, ReaderSource source, String replacement)
	{
		this.settings = settings;
		this.source = source;
		this.replacement = replacement;
	}
}
