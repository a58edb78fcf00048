package AlvaTro;

import java.util.List;

/**
 * A ResultSet2 over rows held in memory; each value is converted to its column's type when read.
 */
public class ResultSetImpl implements ResultSet2
{
	private final Object source;
	private final List<ColumnMap> rows;
	private final Column[] columns;
	private int index = -1;

	public ResultSetImpl(Object source, List<ColumnMap> rows, Column[] columns)
	{
		this.source = source;
		this.rows = rows;
		this.columns = columns;
	}

	public boolean next()
	{
		return ++index < rows.size();
	}

	public Column[] getColumns()
	{
		return columns;
	}

	public Object getValue(int i)
	{
		return columns[i].convert(rows.get(index).get(columns[i].getName()));
	}

	public Object getSource()
	{
		return source;
	}

	public void close()
	{
		index = rows.size();
	}
}
