package AlvaTro;

import java.util.List;

/**
 * Whether a SELECT reads a user-defined view: its table is a view's name (in that case when caseSensitive) in the
 * views' schema, or unqualified unless qualifiedOnly. A match keeps the view's query in the request.
 */
public class ViewQueryMatcher
{
	private final boolean caseSensitive;
	private final boolean qualifiedOnly;

	public ViewQueryMatcher(boolean caseSensitive, boolean qualifiedOnly)
	{
		this.caseSensitive = caseSensitive;
		this.qualifiedOnly = qualifiedOnly;
	}

	public boolean matches(List<ViewSource> sources, RequestInfo request) throws ApiException
	{
		AliasedSource table = request.getSelect().getTable();
		for (ViewSource source : sources)
		{
			if (table.getSchema() == null ? qualifiedOnly : !StringUtils.equalsIgnoreCase(table.getSchema(), source.getSchemaName())) continue;
			for (String name : source.getNames("VIEWS"))
			{
				if (caseSensitive ? name.equals(table.getName()) : name.equalsIgnoreCase(table.getName()))
				{
					request.viewQuery = source.getQuery(name);
					return true;
				}
			}
		}
		return false;
	}
}
