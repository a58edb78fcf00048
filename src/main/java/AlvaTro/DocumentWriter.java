/*
 * Bundles a buffer size, charset name, replacement string and writer target given at construction;
 * the four fields are final and package-visible.
 */
package AlvaTro;

public class DocumentWriter
{
	final int bufferSize;
	final String charset;
	final String replacement;
	final WriterTarget target;

	public DocumentWriter(int bufferSize, String charset, String replacement, WriterTarget target)
	{
		this.bufferSize = bufferSize;
		this.charset = charset;
		this.replacement = replacement;
		this.target = target;
	}
}
