package AlvaTro;

/**
 * A function in a select list or a HAVING condition: CAST(value AS type[(p[,s])]) or an aggregate such as
 * COUNT(*) or SUM(column). Its text, e.g. "SUM(Score)", names its value where no alias does.
 */
public class FunctionCall extends ColumnItem
{
	private final ItemList<Cursor> arguments;
	private final String text;

	public FunctionCall(String name, String alias, ItemList<Cursor> arguments, String text)
	{
		super(name.toUpperCase(), alias);
		this.arguments = arguments;
		this.text = text;
	}

	public ItemList<Cursor> getArguments()
	{
		return arguments;
	}

	public String getText()
	{
		return text;
	}

	public boolean isAggregate()
	{
		return getName().matches("COUNT|SUM|MIN|MAX|AVG");
	}
}
