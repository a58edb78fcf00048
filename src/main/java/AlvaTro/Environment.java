/*
 * Gives access to a RequestContext through its single method.
 */
package AlvaTro;

public interface Environment
{
	RequestContext getContext();
}
