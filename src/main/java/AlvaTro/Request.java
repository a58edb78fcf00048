package AlvaTro;

/**
 * What a request is sent for: the connection (its properties and tables).
 */
public interface Request
{
	Connection getConnection();
}
