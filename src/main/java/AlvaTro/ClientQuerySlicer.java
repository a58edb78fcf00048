package AlvaTro;

import java.util.List;

/**
 * Applies OFFSET (unless the API already started there), LIMIT and MaxRows to the rows.
 */
public class ClientQuerySlicer
{
	public <T> List<T> slice(FilterRequest statement, List<T> rows, boolean offsetApplied, int maxRows) throws ApiException
	{
		int offset = 0;
		int limit = -1;
		if (statement instanceof LimitClause)
		{
			LimitClause clause = (LimitClause)statement;
			offset = offsetApplied || clause.getOffset() == null ? 0 : clause.getOffset().getValue().asInt(0);
			limit = clause.getLimit();
		}
		limit = maxRows > -1 && (limit < 0 || maxRows < limit) ? maxRows : limit;
		int from = Math.min(offset, rows.size());
		return rows.subList(from, limit < 0 ? rows.size() : Math.min(rows.size(), from + limit));
	}
}
