package AlvaTro;

import java.util.List;

/**
 * Resolves the select items that make a row distinct; an item that resolves to no column is an error.
 */
public class DistinctResolver extends FieldResolver
{
	public DistinctResolver(FieldResolver parent, List<Exception> errors)
	{
		super(parent, errors);
	}

	public Column resolve(AliasedSource source, ColumnItem column) throws Exception
	{
		Column found = super.resolve(source, column);
		if (found == null) throw new ApiException("500", StringUtils.format("Could not find the column {0}.", column.getName()));
		return found;
	}
}
