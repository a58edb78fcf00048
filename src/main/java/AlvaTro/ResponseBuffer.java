/*
 * Collects response data in memory as bytes; char input is first encoded as UTF-8, so getText
 * decodes everything appended as UTF-8 text.
 */
package AlvaTro;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ResponseBuffer
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void append(byte[] b, int off, int len)
	{
		bytes.write(b, off, len);
	}

	public void append(char[] ch, int start, int length)
	{
		byte[] b = new String(ch, start, length).getBytes(StandardCharsets.UTF_8);
		append(b, 0, b.length);
	}

	public String getText()
	{
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
