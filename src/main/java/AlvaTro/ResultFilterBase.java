package AlvaTro;

/**
 * Walks a statement's table and select items through hooks that may look at or replace each of them.
 */
public class ResultFilterBase extends RequestVisitor
{
	public void visit(FilterRequest request) throws Exception
	{
		checkTable(request.getTable());
		for (int i = 0; i < request.getColumns().size(); i++)
		{
			request.getColumns().set(i, checkColumn(request.getColumns().get(i)));
		}
	}

	protected AliasedSource checkTable(AliasedSource item) throws Exception
	{
		return item;
	}

	protected ColumnItem checkColumn(ColumnItem item) throws Exception
	{
		return item;
	}
}
