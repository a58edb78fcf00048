/*
 * Subclass of ErrorFactory that adds no members of its own.
 */
package AlvaTro;

public class SqlErrors extends ErrorFactory
{
}
