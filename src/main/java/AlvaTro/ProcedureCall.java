package AlvaTro;

import java.util.LinkedHashMap;

/**
 * A parsed call of a stored procedure: its name (as the table) and the values of its parameters by name.
 */
public class ProcedureCall extends FilterRequest
{
	private final LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

	public ProcedureCall(String name)
	{
		table = new AliasedSource(null, null, name, null);
	}

	public LinkedHashMap<String, String> getParameters()
	{
		return parameters;
	}
}
