package AlvaTro;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Decodes UTF-8 response bytes as they arrive and hands the characters to the listener's onChars; an invalid
 * sequence becomes the replacement string, or fails when there is none.
 */
public class TextDecoder
{
	private final ResponseListener listener;
	private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
	private ByteBuffer pending = ByteBuffer.allocate(0);

	public TextDecoder(ResponseListener listener, String replacement)
	{
		this.listener = listener;
		CodingErrorAction action = StringUtils.isNullOrEmpty(replacement) ? CodingErrorAction.REPORT : CodingErrorAction.REPLACE;
		decoder.onMalformedInput(action).onUnmappableCharacter(action);
		if (action == CodingErrorAction.REPLACE) decoder.replaceWith(replacement);
	}

	public void write(byte[] bytes, int off, int len) throws Exception
	{
		ByteBuffer in = ByteBuffer.allocate(pending.remaining() + len);
		in.put(pending).put(bytes, off, len).flip();
		CharBuffer out = CharBuffer.allocate(in.remaining() * 2 + 1);
		java.nio.charset.CoderResult result = decoder.decode(in, out, false);
		if (result.isError()) throw new ApiException("TextDecoder", "Invalid UTF-8 in the response: " + result);
		pending = in;
		if (out.position() > 0) listener.onChars(out.array(), 0, out.position());
	}
}
