/*
 * Session context that passes an optional provider configuration to its base class.
 */
package AlvaTro;

public class SessionContext extends BaseSessionContext
{
	public SessionContext()
	{
		this(null);
	}
	public SessionContext(ProviderConfig pc)
	{
		super(pc);	
	}

}
