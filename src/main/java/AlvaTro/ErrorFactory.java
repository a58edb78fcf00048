package AlvaTro;

/**
 * Builds the engine's errors from a message template with {n} placeholders.
 */
public class ErrorFactory
{
	public static ApiException create(String source, String template, Object... args)
	{
		return MessageProvider.createError(source, template, args);
	}

	public static String format(String template, Object... args)
	{
		return StringUtils.format(template, args);
	}
}
