/*
 * Builds an ApiException whose message is the source's override text for the template, formatted
 * with the arguments.
 */
package AlvaTro;

public class MessageFactory
{
	public static final String OVERRIDE_SOURCE = "override";

	public static ApiException createError(MessageSource source, String code, String template, Object[] args)
	{
		return new ApiException(code, StringUtils.format(source.getMessage(OVERRIDE_SOURCE, template), args));
	}
}
