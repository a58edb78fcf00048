/*
 * Client wrapper whose constructors pass optional request settings to the parent.
 */
package AlvaTro;

public class DefaultSoapRequest extends ClientWrapper 
{
	public DefaultSoapRequest()
	{		
		super();
	}
	public DefaultSoapRequest(RequestSettings nr) 
	{
		super(nr);
	}
	
}
