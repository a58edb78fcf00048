package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a WHERE comparison: the column (value holds its name) or the literal value(s).
 */
public class FilterValue
{
	public String value;
	public List<String> values = new ArrayList<String>();
	public ConnectionUtil.ValueType dataType = ConnectionUtil.ValueType.STRING;
	public Column column;

	public FilterValue(Column column)
	{
		this.column = column;
		this.value = column.getName();
	}

	public FilterValue(List<Literal> literals)
	{
		for (Literal literal : literals)
		{
			values.add(literal.asString(null));
			dataType = literal.isNumber() ? ConnectionUtil.ValueType.NUMBER : dataType;
		}
		value = values.isEmpty() ? null : values.get(0);
	}

	public Column getColumn()
	{
		return column;
	}
}
