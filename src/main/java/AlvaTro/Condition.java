package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE node: AND, OR and NOT join other conditions; any other operator compares a column with literals
 * (=, <>, <, <=, >, >=, IN, NOT IN, LIKE, NOT LIKE, IS NULL, IS NOT NULL).
 */
public class Condition
{
	private final String operator;
	private final Condition left;
	private final Condition right;
	private final String column;
	private final List<Literal> values;

	public Condition(String operator, Condition left, Condition right)
	{
		this.operator = operator;
		this.left = left;
		this.right = right;
		this.column = null;
		this.values = new ArrayList<Literal>();
	}

	public Condition(String column, String operator, List<Literal> values)
	{
		this.operator = operator;
		this.left = null;
		this.right = null;
		this.column = column;
		this.values = values;
	}

	public String getOperator()
	{
		return operator;
	}

	public Condition getLeft()
	{
		return left;
	}

	public Condition getRight()
	{
		return right;
	}

	public String getColumn()
	{
		return column;
	}

	public List<Literal> getValues()
	{
		return values;
	}

	/**
	 * The operator an API filter can take, or null for one it cannot.
	 */
	public FilterOperator getFilterOperator()
	{
		switch (operator)
		{
			case "=": return FilterOperator.EQUAL;
			case "<": return FilterOperator.SMALLER;
			case "<=": return FilterOperator.SMALLER_EQUAL;
			case ">": return FilterOperator.BIGGER;
			case ">=": return FilterOperator.BIGGER_EQUAL;
			case "IN": return FilterOperator.IN;
			default: return null;
		}
	}
}
