package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation that reads a table through the API: it sends the request, reads the rows of each page and sends
 * the next page that processRecord submits while hasMore() says so or, under MaxRows (where hasMore() leaves the
 * paging to the limit), until MaxRows of the statement's rows are read.
 */
public class QueryStep
{
	protected RequestContext session;
	protected TableSchema tableInfo;
	protected String tableName;
	protected ConfigSource parameters;
	protected BaseRequest request;
	protected Pager pager;
	protected String method;
	protected String repeatXPath;
	protected JsonReader parser = new JsonReader();
	protected QueryStep reader = this;
	protected int pageIndex;
	private BaseRequest pending;
	protected StepType stepType;
	protected WorkingTable workingTable;
	protected List<Exception> errors;

	public QueryStep()
	{
	}

	/**
	 * A step that works on the rows the engine holds rather than on the API.
	 */
	public QueryStep(StepType stepType, WorkingTable workingTable, List<Exception> errors)
	{
		this.stepType = stepType;
		this.workingTable = workingTable;
		this.errors = errors;
	}

	protected boolean canProcess(FilterRequest request)
	{
		return false;
	}

	protected void process(FilterRequest request)
	{
	}

	/**
	 * Runs the step on the working table when it applies to the statement.
	 */
	public void apply(FilterRequest request)
	{
		if (canProcess(request)) process(request);
	}

	public void init(RequestContext context) throws ApiException
	{
		session = context;
		tableInfo = context.getTable();
		tableName = tableInfo.getName();
		parameters = new ConfigSource(context.getOptions());
		request = context.getConnection().getHelper().createRequest();
		request.initialize(context);
		pager = request.createPager();
	}

	public void start() throws ApiException
	{
	}

	public void processPath(Column column) throws ApiException
	{
	}

	public void processRecord(ConfigSource record) throws ApiException
	{
	}

	public void finish(ConfigSource record) throws ApiException
	{
	}

	public boolean hasMore()
	{
		return false;
	}

	public void submit(BaseRequest next)
	{
		pending = next;
	}

	public List<ConfigSource> run(RequestContext context) throws ApiException
	{
		init(context);
		start();
		if (parser.getRepeatPath() == null) parser.setRepeatPath(repeatXPath);
		for (Column column : tableInfo.getColumns())
		{
			processPath(column);
		}
		List<ConfigSource> rows = new ArrayList<ConfigSource>();
		int maxRows = context.getOptions().getMaxRows();
		for (BaseRequest next = request; next != null; next = pending != null && (hasMore() || pager.hasNextPage() && (rows.size() < maxRows || !request.isStatementSent())) ? pending : null)
		{
			pending = null;
			pageIndex = next.getPageIndex();
			List<ConfigSource> page = next.send(method, parser);
			pager.startPage(next, page.size());
			for (ConfigSource record : page)
			{
				processRecord(record);
				finish(record);
				rows.add(record);
			}
		}
		return rows;
	}
}
