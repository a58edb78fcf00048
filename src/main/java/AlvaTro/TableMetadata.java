package AlvaTro;

/**
 * The schema file's view of a table for the v5 path: its attributes, its columns, and the renaming of the API's
 * field names to column names.
 */
public class TableMetadata
{
	public static TableRow getSettings(PagingAwareProperties parent, String table, boolean required) throws ApiException
	{
		return new TableRow(parent.getConnection().getTable(table, required));
	}

	public static FieldRegistry getFieldRegistry(RequestContext context, String table) throws ApiException
	{
		return context.getConnection().getTable(table, true);
	}

	/**
	 * Sets the value of each row column that is a field's attribute (the API's name) under the field's name too.
	 */
	public static void mapColumnNames(Column[] columns, FieldRegistry registry, String attribute)
	{
		for (Column column : columns)
		{
			for (Column field : registry.getColumns())
			{
				if (column.getName().equalsIgnoreCase(field.getProperty(attribute)) && !column.getName().equalsIgnoreCase(field.getName()))
				{
					column.getConfig().set(field.getName(), column.getProperty(column.getName()));
				}
			}
		}
	}
}
