/*
 * An ApiException whose code is always the text SoapFault.
 */
package AlvaTro;

public class SoapFaultException extends ApiException
{
	public SoapFaultException(String message)
	{
		super("SoapFault", message);
	}
}
