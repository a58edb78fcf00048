package AlvaTro;

/**
 * A metadata listing: rows of the given columns that execute() builds.
 */
public abstract class ColumnMetadataBase
{
	protected final Object source;
	protected final Column[] columns;

	protected ColumnMetadataBase(Object source, Column[] columns)
	{
		this.source = source;
		this.columns = columns;
	}

	public abstract ResultSet2 execute() throws Exception;
}
