/*
 * An interface with no members, so implementing it requires nothing.
 */
package AlvaTro;

public interface WriterTarget
{
}
