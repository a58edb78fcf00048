/*
 * Looks up message text by a source name and a code.
 */
package AlvaTro;

public interface MessageSource
{
	String getMessage(String source, String code);
}
