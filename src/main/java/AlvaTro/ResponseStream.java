/*
 * Contract for a row source that can be limited, bound to parameters, advanced, skipped, filtered
 * and transformed, and linked to a parent stream and a row listener. Several methods declare
 * Exception, so callers must handle failures from fetching, filtering and binding.
 */
package AlvaTro;

import java.util.List;

public interface ResponseStream extends RowSource
{
    void setLimits(final int offset, final int limit, final int maxRows, final int pageSize);

    ResultCursor getCursor();

    void bindParameters(final ParameterBinder binder, final int index, final Column[] columns) throws Exception;

    void setStreaming(final boolean streaming) throws Exception;

    void setParent(final ResponseStream parent);

    boolean fetchNext(final boolean force) throws Exception;

    List<Row> filterRows(final List<Row> rows) throws Exception;

    List<Row> readRows() throws Exception;

    int getRowCount();

    Column[] getColumns();

    boolean skipRows(final boolean all) throws Exception;

    boolean hasMore();

    boolean isClosed();

    void setListener(final RowListener listener);

    Row transformRow(final Row row) throws Exception;

    boolean applyFilters(final List<Filter> filters) throws Exception;

    String getQueryText() throws Exception;
}
