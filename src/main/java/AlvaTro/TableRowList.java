/*
 * An ArrayList of TableRow that accepts an array in bulk and returns a typed array.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Arrays;

public class TableRowList extends ArrayList<TableRow>
{
	public boolean addAll(TableRow[] rows)
	{
		return addAll(Arrays.asList(rows));
	}

	/**
	 * Passing a zero-length array makes toArray allocate a TableRow[] of the list's size instead
	 * of returning Object[].
	 */
	public TableRow[] toArray()
	{
		return toArray(new TableRow[0]);
	}
}
