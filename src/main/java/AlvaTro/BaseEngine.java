package AlvaTro;

/**
 * Runs SQL on a connection of the provider.
 */
public interface BaseEngine
{
	ResultSet2 execute(Connection connection, String sql) throws Exception;

	int executeUpdate(Connection connection, String sql) throws Exception;
}
