package AlvaTro;

/**
 * A statement that names its own schema.
 */
public interface SchemaScopedStatement
{
	String getSchema();
}
