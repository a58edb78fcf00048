/*
 * Keeps an object, its caller and an integer mode that only subclasses set.
 */
package AlvaTro;

public class TaskBase
{

	private Object object;
	private Object caller;
	private int mode;

	public TaskBase(Object object, Object caller)
	{
		this.object = object;
		this.caller = caller;
	}

	protected void setMode(int mode)
	{
		this.mode = mode;
	}

}
