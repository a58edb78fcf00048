package AlvaTro;

/**
 * DROP objectType name, the object type being "LOCAL VIEW" or "VIEW".
 */
public class DropStatement extends FilterRequest
{
	private final String objectType;

	public DropStatement(String objectType)
	{
		this.objectType = objectType;
	}

	public String getObjectType()
	{
		return objectType;
	}
}
