package AlvaTro;

public class SqlErrors
{
	public static Exception create(String code, String template, Object[] args)
	{
		return MessageProvider.createError(code, template, args);
	}
}
