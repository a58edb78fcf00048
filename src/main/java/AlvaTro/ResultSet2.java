package AlvaTro;

/**
 * The engine's result: a forward cursor over rows of typed values.
 */
public interface ResultSet2
{
	boolean next() throws Exception;

	Column[] getColumns();

	Object getValue(int index) throws Exception;

	Object getSource();

	void close();
}
