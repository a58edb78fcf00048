/*
 * Wraps an engine row source as a JDBC result set, reusing the base class's reading and
 * conversion.
 */
package AlvaTro;

import java.sql.SQLException;

public class BaseProcedureResultSet extends BaseResultSet
{
	public BaseProcedureResultSet(ResultSet2 resultSet, BaseConnection connection) throws SQLException
	{
		super(resultSet, connection);
	}
}
