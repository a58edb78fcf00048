package AlvaTro;

/**
 * The columns of a table by name (ignoring case).
 */
public interface FieldRegistry
{
	Column getColumn(String name);

	String getColumnProperty(String column, String property);

	ConfigSource getField(String name);

	Column[] getColumns();
}
