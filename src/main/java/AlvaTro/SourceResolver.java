package AlvaTro;

import java.util.List;

/**
 * Resolves a select item to its column of the working table by its position in the table's items.
 */
public class SourceResolver extends FieldResolver
{
	public SourceResolver(FieldResolver parent, List<Exception> errors)
	{
		super(parent, errors);
	}

	public Column resolve(AliasedSource source, ColumnItem column) throws Exception
	{
		Column found = new ColumnResolver(table.getItems(), null, null, table.getColumns()).resolve(source, column);
		return found != null ? found : super.resolve(source, column);
	}
}
