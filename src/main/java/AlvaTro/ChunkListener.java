package AlvaTro;

/**
 * Receives a streamed response element by element: startCapture at an element's start, feedLine with the text of
 * each element (null at an element's end).
 */
public interface ChunkListener
{
	void startCapture(StringBuilder tag);

	void feedLine(StringBuilder tag, String line);
}
