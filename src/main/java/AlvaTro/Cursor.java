package AlvaTro;

/**
 * The LIMIT or OFFSET of a statement, or an argument of a function call; the base of the select items.
 */
public class Cursor extends SqlNode
{
	private final Literal value;

	protected Cursor()
	{
		this(null);
	}

	public Cursor(Literal value)
	{
		this.value = value;
	}

	public Literal getValue()
	{
		return value;
	}
}
