package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * The statement a rewrite rule works on, and what the data source is given of each of its clauses. The API groups
 * nothing, so each GROUP BY item stands as NullMarker.EMPTY.
 */
public class RewriteContext
{
	private final FilterRequest statement;

	public RewriteContext(FilterRequest statement)
	{
		this.statement = statement;
	}

	public FilterRequest getStatement()
	{
		return statement;
	}

	public List getClauses(ClauseType type)
	{
		List<Object> clauses = new ArrayList<Object>();
		if (type == ClauseType.Grouping && statement instanceof SelectStatement)
		{
			for (Cursor by : ((SelectStatement)statement).getGroupBy()) clauses.add(NullMarker.EMPTY);
		}
		return clauses;
	}
}
