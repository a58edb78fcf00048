/*
 * Declares an empty subclass of ErrorFactory that adds no members.
 */
package AlvaTro;

public class FunctionExceptions extends ErrorFactory
{
}
