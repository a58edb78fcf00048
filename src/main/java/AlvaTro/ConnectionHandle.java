/*
 * Answers named properties as strings.
 */
package AlvaTro;

public interface ConnectionHandle
{
	String getProperty(String name);
}
