package AlvaTro;

/**
 * What SQL may do on a connection: every statement, or only SELECT when Readonly=true. The provider declares
 * none of the optional provider properties (delete-all, batch mode) nor operation hints.
 */
public class ProviderCapabilities
{
	public static final int SELECT = 1;
	public static final int INSERT = 4;
	public static final int UPDATE = 8;
	public static final int DELETE = 16;
	private final int operations;

	public ProviderCapabilities(Connection connection)
	{
		operations = StringUtils.toBoolean(connection.getProperties().get("readonly"), false) ? SELECT : SELECT | INSERT | UPDATE | DELETE;
	}

	public boolean supports(int operation)
	{
		return (operations & operation) == operation;
	}

	public boolean getBoolean(ProviderProperty property, boolean def)
	{
		return def;
	}

	public String getString(ProviderProperty property)
	{
		return null;
	}

	public String getOperationHint(ModifyStatement where)
	{
		return null;
	}
}
