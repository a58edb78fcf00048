package AlvaTro;

/**
 * What a schema lookup is for: the statement and the kind of lookup.
 */
public class LookupFilter
{
	private final FilterRequest statement;
	private final LookupKind kind;

	public LookupFilter(FilterRequest statement, LookupKind kind)
	{
		this.statement = statement;
		this.kind = kind;
	}

	public FilterRequest getStatement()
	{
		return statement;
	}

	public LookupKind getKind()
	{
		return kind;
	}
}
