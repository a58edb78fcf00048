/*
 * An operation handler whose description defaults to its response suffix.
 */
package AlvaTro;

public interface Operation extends OperationHandler
{
	String getResponseSuffix();

	default String getDescription()
	{
		return getResponseSuffix();
	}
}
