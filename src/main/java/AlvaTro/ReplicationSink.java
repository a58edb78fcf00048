/*
 * Extends ResultSet2 with column setup, sort keys, completion check and finish.
 */
package AlvaTro;

import java.util.List;

interface ReplicationSink extends ResultSet2
{
	void setColumns(Column[] columns);

	void setSortKeys(List<Row> rows);

	boolean isDone();

	void finish();
}
