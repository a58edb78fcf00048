/*
 * Rejects, with SQLException, a connection property name that is absent from the given set,
 * matched exactly.
 */
package AlvaTro;

import java.sql.SQLException;
import java.util.HashSet;

public class BaseDriver
{
	protected void checkPropertyName(HashSet<String> known, String name) throws SQLException
	{
		if (!known.contains(name))
		{
			throw new SQLException(StringUtils.format("Unknown connection property: {0}", name));
		}
	}
}
