/*
 * Makes each new row as an empty ColumnMap.
 */
package AlvaTro;

public class RowFactory
{
	public static ColumnMap create()
	{
		return new ColumnMap();
	}
}
