/*
 * Two static helpers: one returns the connection string as given, the other wraps a message in a
 * new SQLException.
 */
package AlvaTro;

import java.sql.SQLException;

public class DriverUtil
{
	public static String decodeConnectionString(String connectionString)
	{
		return connectionString;
	}

	public static SQLException createException(String message)
	{
		return new SQLException(message);
	}
}
