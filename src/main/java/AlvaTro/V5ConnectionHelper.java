/*
 * Configures the base ConnectionHelper with its own resource file name and prefix; its
 * createRequest returns null instead of a request object.
 */
package AlvaTro;

public class V5ConnectionHelper extends ConnectionHelper
{
	public V5ConnectionHelper(ConnectionProperties properties, Object options)
	{
		super(properties, "salesforcepardotv5.json", "RSSBUS.SALESFORCEPARDOTV5ADOOPS.");
	}

	@Override
	public BaseRequest createRequest()
	{
		return null;
	}
}
