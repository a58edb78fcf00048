package AlvaTro;

/**
 * A constant of a SQL statement: text (quotes removed) or a number.
 */
public class Literal
{
	private final String text;
	private final boolean number;

	public Literal(String text, boolean number)
	{
		this.text = text;
		this.number = number;
	}

	public boolean isNumber()
	{
		return number;
	}

	public String asString(String def)
	{
		return text == null ? def : text;
	}

	public int asInt(int def) throws ApiException
	{
		if (text == null) return def;
		if (!number) throw new ApiException("500", StringUtils.format("{0} is not a number.", text));
		return Integer.parseInt(text);
	}
}
