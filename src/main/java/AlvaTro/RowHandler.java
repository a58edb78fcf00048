/*
 * Receives rows either as a list of ConfigSource rows or one request context at a time.
 */
package AlvaTro;

import java.util.ArrayList;

public interface RowHandler
{
	void onRows(ArrayList<ConfigSource> rows) throws ApiException;

	void onRow(RequestContext context) throws ApiException;
}
