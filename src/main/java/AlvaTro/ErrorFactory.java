package AlvaTro;

public class ErrorFactory
{
	public static ApiException create(String source, String template, Object... args)
	{
		return MessageProvider.createError(source, template, args);
	}
}
