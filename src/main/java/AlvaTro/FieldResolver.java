package AlvaTro;

import java.util.List;

/**
 * Resolves a select item to the column that holds its value; the base asks its parent, if any.
 */
public class FieldResolver
{
	protected FieldResolver parent;
	protected List<Exception> errors;
	protected WorkingTable table;

	public FieldResolver()
	{
	}

	public FieldResolver(FieldResolver parent, List<Exception> errors)
	{
		this.parent = parent;
		this.errors = errors;
	}

	/**
	 * Resolves against the rows of the given table from now on.
	 */
	public void bind(WorkingTable table)
	{
		this.table = table;
		if (parent != null) parent.bind(table);
	}

	public Column resolve(AliasedSource source, ColumnItem column) throws Exception
	{
		return parent == null ? null : parent.resolve(source, column);
	}
}
