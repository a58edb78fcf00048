package AlvaTro;

/**
 * A request parameter: a name, its value, the filter operator and the column it comes from.
 */
public class ColumnInfo extends ColumnDefinition
{
	public ColumnInfo(String name, String value, FilterOperator operator, Column column)
	{
		super(name, value, operator, column);
	}

	public Column getMetadata()
	{
		return getColumn();
	}
}
