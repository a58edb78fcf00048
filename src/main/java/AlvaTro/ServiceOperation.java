/*
 * Carries a request context, its request and response text, and a switch that turns output on or
 * off.
 */
package AlvaTro;

public class ServiceOperation
{
	RequestContext context;
	String requestText;
	String responseText;
	private boolean outputEnabled = true;

	public void setOutputEnabled(boolean outputEnabled)
	{
		this.outputEnabled = outputEnabled;
	}

	public void finishLogin()
	{
	}
}
