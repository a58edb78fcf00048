/*
 * Configures the base ConnectionHelper with a fixed resource file name and prefix, and creates a
 * new SalesforceQueryRequest on each createRequest call.
 */
package AlvaTro;

public class V4ConnectionHelper extends ConnectionHelper
{
	public V4ConnectionHelper(ConnectionProperties properties, Object options)
	{
		super(properties, "salesforcepardotv4.json", "RSSBUS.SALESFORCEPARDOTADOOPS.");
	}

	@Override
	public BaseRequest createRequest()
	{
		return new SalesforceQueryRequest();
	}
}
