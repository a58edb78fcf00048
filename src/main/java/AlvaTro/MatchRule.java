package AlvaTro;

/**
 * An error the response is matched against: the value at its key equals (or, with the operator CONTAINS, contains)
 * its value. It is thrown as is when it matches.
 */
public class MatchRule extends ApiException
{
	private final String operator;
	private final String value;

	public MatchRule(String code, String message)
	{
		this(code, message, null, null);
	}

	public MatchRule(String code, String message, String operator, String value)
	{
		super(code, message);
		this.operator = operator;
		this.value = value;
	}

	public String getOperator()
	{
		return operator;
	}

	public String getValue()
	{
		return value;
	}
}
