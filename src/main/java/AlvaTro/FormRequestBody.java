package AlvaTro;

/**
 * A form body (name=value&...); the encoder holds its content type and the delimiter of multiple values.
 */
public class FormRequestBody extends RequestBody
{
	public final BodyEncoder encoder = new BodyEncoder();
	final ConfigSource settings;

	public FormRequestBody(ConfigSource settings)
	{
		this.settings = settings;
	}
}
