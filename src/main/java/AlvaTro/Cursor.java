package AlvaTro;

/**
 * The LIMIT or OFFSET of a statement.
 */
public class Cursor
{
	private final Literal value;

	public Cursor(Literal value)
	{
		this.value = value;
	}

	public Literal getValue()
	{
		return value;
	}
}
