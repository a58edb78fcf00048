/*
 * Subclass of ErrorFactory that adds no members of its own.
 */
package AlvaTro;

public class SqlExceptions extends ErrorFactory
{
}
