package AlvaTro;

/**
 * The configuration of one call: its own values over the connection's properties.
 */
public class MutableConfig extends ConfigSource
{
	private boolean modified;

	public MutableConfig(ColumnMap parent)
	{
		super(parent);
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}
}
