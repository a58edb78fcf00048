/*
 * Builds a Connection from the properties, provider context and V4ConnectionHelper it is given.
 */
package AlvaTro;

public class V4ConnectionFactory
{
	public static Connection create(ConnectionProperties properties, ProviderContext context, V4ConnectionHelper helper)
	{
		return new Connection(properties, context, helper);
	}
}
