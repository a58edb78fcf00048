package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows an operation writes: set the values of a row, then writeRow().
 */
public class ResultCollector
{
	private final List<ColumnMap> rows = new ArrayList<ColumnMap>();
	private ColumnMap row = new ColumnMap();

	public void set(String name, String value)
	{
		row.put(name, value);
	}

	public void setValue(String name, String value)
	{
		set(name, value);
	}

	public void writeRow()
	{
		rows.add(row);
		row = new ColumnMap();
	}

	public List<ColumnMap> getRows()
	{
		return rows;
	}
}
