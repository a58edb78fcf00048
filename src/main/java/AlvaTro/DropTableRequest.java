package AlvaTro;

/**
 * A parsed DROP TABLE statement.
 */
public class DropTableRequest extends FilterRequest
{
	public DropTableRequest(AliasedSource table)
	{
		this.table = table;
	}

	public CommandType getCommandType()
	{
		return CommandType.DROP;
	}
}
