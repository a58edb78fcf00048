package AlvaTro;

public class Sort
{
	private final ColumnItem item;
	private final SortDirection direction;

	public Sort(ColumnItem item, SortDirection direction)
	{
		this.item = item;
		this.direction = direction;
	}

	public String getColumnName()
	{
		return item.getName();
	}

	public SortDirection getDirection()
	{
		return direction;
	}
}
