package AlvaTro;

/**
 * Stands in a list of clauses for a clause that the data source is given none of.
 */
public final class NullMarker
{
	public static final NullMarker EMPTY = new NullMarker();

	private NullMarker()
	{
	}
}
