/*
 * Builds a Connection from the properties, provider context and V5ConnectionHelper it is given.
 */
package AlvaTro;

public class V5ConnectionFactory
{
	public static Connection create(ConnectionProperties properties, ProviderContext context, V5ConnectionHelper helper)
	{
		return new Connection(properties, context, helper);
	}
}
