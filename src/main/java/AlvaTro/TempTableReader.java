package AlvaTro;

/**
 * Reads the rows of a temporary table (#TEMP) given as the value of an array column. The engine holds no
 * temporary tables yet, so a table is read as having no rows.
 */
public class TempTableReader
{
	public static ColumnMap[] readRows(Connection connection, String tableName, String columnName, String alias, boolean required, boolean typed) throws ApiException
	{
		return new ColumnMap[0];
	}
}
