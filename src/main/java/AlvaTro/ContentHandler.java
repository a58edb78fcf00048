/*
 * Callback that takes text in char-array slices and has a finish method.
 */
package AlvaTro;

public interface ContentHandler
{
	void characters(char[] ch, int start, int length) throws Exception;

	void finish() throws Exception;
}
