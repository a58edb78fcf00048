package AlvaTro;

/**
 * Finds whether a statement selects DISTINCT rows.
 */
public class DistinctDetector extends RequestVisitor
{
	private boolean distinct;

	public void visit(FilterRequest request)
	{
		distinct = request instanceof SelectStatement && ((SelectStatement)request).isDistinct();
	}

	public boolean isDistinct()
	{
		return distinct;
	}
}
