package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * An API request in two halves. The request half (initialize, configure, send) ties a statement to the HTTP
 * call; its query object (another BaseRequest) turns the statement into the URL: prepare() walks the WHERE
 * (addFilter), the ORDER BY (addSort), OFFSET (applyCursor) and LIMIT (applyLimit), then calls buildUrl().
 */
public class BaseRequest
{
	protected CommandType commandType;
	protected FilterRequest request;
	protected String objectName;
	protected ConfigSource settings;
	protected TableSchema metadata;
	protected Hashtable<String, ColumnInfo> filters = new Hashtable<String, ColumnInfo>();
	protected String cursor = "0";
	protected int minValue = 200;
	protected String url;
	private boolean pagingEnabled;
	private boolean cursorApplied;
	private boolean statementSent;

	protected RequestContext context;
	protected Connection connection;
	protected String tableName;
	protected TableSchema tableSchema;
	protected TableSchema cachedSchema;
	protected ConfigSource connectionSettings;
	protected BaseRequest query;
	protected BaseHandler requestHandler;
	protected ResultCollector resultCollector;
	protected ResponseOptions responseOptions;
	protected String[] errorPaths;
	protected String[] errorCodePaths;
	private int pageIndex;
	private int timeout;

	public void initialize(RequestContext context) throws ApiException
	{
		this.context = context;
		connection = context.getConnection();
		tableName = context.getTable() == null ? null : context.getTable().getName();
		initialize();
		configure(context);
	}

	public void initialize() throws ApiException
	{
	}

	public void configure(RequestContext context) throws ApiException
	{
		connectionSettings = context.getOptions();
		settings = new ConfigSource(connectionSettings);
		responseOptions = new ResponseOptions();
		requestHandler.settings = settings;
		requestHandler.options = this;
		query.commandType = context.getCommandType();
		query.request = context.getStatement();
		query.objectName = tableName;
		query.settings = tableSchema;
		query.metadata = tableSchema;
		query.connectionSettings = connectionSettings;
		query.setQueryType(tableSchema == null ? null : tableSchema.getAttribute("other:queryType"));
	}

	public boolean supports(CommandType commandType)
	{
		return commandType == CommandType.SELECT || commandType == CommandType.INSERT || commandType == CommandType.UPDATE || commandType == CommandType.DELETE;
	}

	public ErrorOptions getErrorOptions()
	{
		return new ErrorOptions(errorPaths, errorCodePaths);
	}

	/**
	 * Sends the request (the first call builds the URL, later calls the URL of the next page) and returns the rows.
	 */
	public List<ConfigSource> send(String method, JsonReader parser) throws ApiException
	{
		if (query.url == null) query.prepare();
		else query.url = query.buildUrl();
		HttpRequest http = new HttpRequest();
		http.method = method;
		http.url = query.url;
		http.body = "GET".equals(method) ? null : buildQueryString();
		return parser.read(execute(context, http));
	}

	/**
	 * Sends an HTTP call shaped by the request handler; an error response goes through the handler's onError.
	 */
	protected String execute(RequestContext context, HttpRequest http) throws ApiException
	{
		http.context = context;
		http.timeout = timeout;
		http.errorOptions = getErrorOptions();
		requestHandler.request = http;
		requestHandler.headers = http;
		requestHandler.prepare(context);
		requestHandler.applyHeaders();
		try
		{
			return http.execute();
		}
		catch (ApiException e)
		{
			requestHandler.onError(e);
			throw e;
		}
	}

	public String getMethod()
	{
		return query.commandType == CommandType.INSERT || query.commandType == CommandType.UPDATE || query.commandType == CommandType.DELETE ? "POST" : "GET";
	}

	/**
	 * The form body of a request that changes a row.
	 */
	protected String buildQueryString() throws ApiException
	{
		return null;
	}

	public String getRowElement()
	{
		return tableSchema.getAttribute("other:object");
	}

	public Pager createPager()
	{
		return new Pager();
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public int getPageSize()
	{
		return query.minValue;
	}

	public void nextPage()
	{
		pageIndex++;
		query.cursor = String.valueOf(StringUtils.toInt(query.cursor, 0) + query.minValue);
	}

	public boolean isComplete()
	{
		return query.isMinimumFound();
	}

	public boolean isCursorApplied()
	{
		return query.cursorApplied;
	}

	/**
	 * Whether the API took the whole WHERE, ORDER BY and OFFSET, so that the rows it pages through are the statement's.
	 */
	public boolean isStatementSent()
	{
		return query.statementSent;
	}

	public Hashtable<String, String> getParameters()
	{
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		for (ColumnInfo info : query.filters.values())
		{
			if (info.getValue() != null) parameters.put(info.getName(), info.getValue());
		}
		return parameters;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public void setNextPageToken(String token)
	{
		if (!StringUtils.isNullOrEmpty(token)) query.cursor = token;
	}

	public void setIncludeArchived(boolean archived)
	{
		query.setArchived(archived);
	}

	public void setIncludeMessage(boolean includeMessage)
	{
		query.setIncludeMessage(includeMessage);
	}

	public void setArchived(boolean archived)
	{
	}

	public String getOperation()
	{
		return query.getOperation();
	}

	public void setQueryType(String queryType)
	{
	}

	public boolean isMinimumFound()
	{
		return false;
	}

	public boolean supportsObject()
	{
		return true;
	}

	/**
	 * The page size: the Pagesize property, at most the table's other:pageSize (200 by default).
	 */
	public void trackMinimum(TableSchema table)
	{
		minValue = Math.min(StringUtils.toInt(connectionSettings.get("pagesize"), 200), StringUtils.toInt(table.getAttribute("other:pageSize"), 200));
	}

	public Map<String, ColumnInfo> getColumnInfos()
	{
		return filters;
	}

	public void prepare() throws ApiException
	{
		if (!supportsObject()) throw new ApiException("500", StringUtils.format("The {0} table is not supported.", objectName));
		boolean filtered = request.getCondition() == null || processCondition(request.getCondition(), new ArrayList(), false);
		if (request instanceof LimitClause)
		{
			LimitClause clause = (LimitClause)request;
			ItemList<Sort> orderBy = clause.getOrderBy();
			boolean sorted = orderBy.isEmpty() || (orderBy.size() == 1 && addSort(orderBy.get(0)));
			if (filtered && sorted && pagingEnabled && StringUtils.equalsIgnoreCase(getOperation(), "query"))
			{
				cursorApplied = clause.getOffset() != null && applyCursor(clause.getOffset());
				if (clause.getLimitCursor() != null && (clause.getOffset() == null || cursorApplied)) applyLimit(clause.getLimitCursor());
				statementSent = clause.getOffset() == null || cursorApplied;
			}
		}
		if (request instanceof ModifyStatement) addValues((ModifyStatement)request);
		url = buildUrl();
	}

	/**
	 * The values an INSERT or UPDATE sets, and the keys of the row it changes, as parameters of the request.
	 */
	protected void addValues(ModifyStatement statement) throws ApiException
	{
		for (int i = 0; i < statement.getColumns().size(); i++)
		{
			Column column = QueryEvaluator.column(metadata, statement.getColumns().get(i).getName());
			ColumnInfo info = new ColumnInfo(column.getName(), statement.getValues().get(i).asString(null), FilterOperator.NONE, column);
			processFilter(info);
			filters.put(info.getName().toLowerCase(), info);
		}
	}

	/**
	 * Hands each comparison of an AND chain to addFilter; true when every one of them was taken.
	 */
	protected boolean processCondition(Condition condition, List required, boolean negate) throws ApiException
	{
		if (!negate && "AND".equals(condition.getOperator()))
		{
			boolean left = processCondition(condition.getLeft(), required, negate);
			return processCondition(condition.getRight(), required, negate) && left;
		}
		FilterOperator operator = condition.getColumn() == null ? null : condition.getFilterOperator();
		Column column = operator == null ? null : metadata.getColumn(condition.getColumn());
		if (negate || column == null) return false;
		int type = column.getDataType();
		return addFilter(operator, new FilterValue(column), new FilterValue(condition.getValues()), type == java.sql.Types.DATE || type == java.sql.Types.TIMESTAMP);
	}

	public boolean addFilter(FilterOperator operator, FilterValue field, FilterValue value, boolean isTimeFilter) throws ApiException
	{
		return false;
	}

	public void processFilter(ColumnInfo filter) throws ApiException
	{
	}

	public boolean addSort(Sort sort) throws ApiException
	{
		return false;
	}

	public boolean applyCursor(Cursor cursor) throws ApiException
	{
		return false;
	}

	public boolean applyLimit(Cursor cursor) throws ApiException
	{
		return false;
	}

	public String buildUrl() throws ApiException
	{
		return url;
	}

	protected void setPagingEnabled(boolean pagingEnabled)
	{
		this.pagingEnabled = pagingEnabled;
	}

	/**
	 * Fills the {name} placeholders of the first template from the filters (ignoring case) and, for a query,
	 * appends the other filters as a URL-encoded query string.
	 */
	protected String formatUrl(Hashtable<String, ? extends ColumnDefinition> filters, String[] templates, boolean encodePath, boolean skipEmpty, boolean isQuery, boolean removeUsed)
	{
		String url = templates[0];
		List<String> used = new ArrayList<String>();
		for (String key : filters.keySet())
		{
			ColumnDefinition info = filters.get(key);
			String placeholder = "{" + info.getName() + "}";
			int at = url.toLowerCase().indexOf(placeholder.toLowerCase());
			if (at >= 0)
			{
				url = url.substring(0, at) + encode(StringUtils.nvl(info.getValue(), "")) + url.substring(at + placeholder.length());
				used.add(key);
			}
		}
		if (!isQuery) return url;
		StringBuilder query = new StringBuilder();
		for (String key : StringUtils.sort(filters.keySet().toArray(new String[0])))
		{
			ColumnDefinition info = filters.get(key);
			if ((removeUsed && used.contains(key)) || (skipEmpty && info.getValue() == null)) continue;
			query.append(query.length() == 0 ? "?" : "&").append(encode(info.getName())).append("=").append(encode(info.getValue()));
		}
		return url + query;
	}

	private static String encode(String value)
	{
		return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
	}
}
