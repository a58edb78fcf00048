package AlvaTro;

/**
 * Offset paging: the next page starts where this one ended; a page shorter than the page size is the last.
 */
public class Pager
{
	private int pageRows;
	private int pageSize;

	void startPage(BaseRequest request, int rows)
	{
		pageRows = rows;
		pageSize = request.getPageSize();
	}

	public BaseRequest nextRequest(BaseRequest request, ConfigSource record)
	{
		request.nextPage();
		return request;
	}

	public boolean hasNextPage()
	{
		return pageRows > 0 && pageRows >= pageSize;
	}
}
