/*
 * A TaskBase whose constructor fixes its mode at 3 after the base setup.
 */
package AlvaTro;

public class PairedTask extends TaskBase
{

	public PairedTask(Object object, Object caller)
	{
		super(object, caller);

		setMode(3);
	}

}
