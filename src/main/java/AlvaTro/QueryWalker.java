package AlvaTro;

/**
 * Walks the sources of a statement's FROM (a statement reads one table) and collects the ones the visitor asks for.
 */
public class QueryWalker
{
	public static SourceList<AliasedSource> collectSources(FilterRequest request, SourceVisitor visitor)
	{
		SourceList<AliasedSource> sources = new SourceList<AliasedSource>();
		AliasedSource source = request.getTable();
		if (source != null && visitor.shouldDescend(source, SourceType.SimpleTable) && visitor.shouldCollect(source, SourceType.SimpleTable))
		{
			sources.add(visitor.copy(source, SourceType.SimpleTable));
		}
		return sources;
	}
}
