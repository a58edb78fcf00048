package AlvaTro;

public class MatchRule extends ApiException
{
	public MatchRule(String code, String message)
	{
		super(code, message);
	}
}
