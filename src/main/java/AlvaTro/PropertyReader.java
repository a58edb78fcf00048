/*
 * Steps a cursor over rows of strings; because the index starts at -1, next must be called before
 * the first getString.
 */
package AlvaTro;

import java.util.List;

public class PropertyReader
{
	private final List<String[]> rows;
	private int index = -1;

	PropertyReader(List<String[]> rows)
	{
		this.rows = rows;
	}

	public boolean next()
	{
		return ++index < rows.size();
	}

	public String getString(int column)
	{
		return rows.get(index)[column];
	}

	public boolean isVisible()
	{
		return Boolean.parseBoolean(getString(7));
	}
}
