package AlvaTro;

import java.util.List;
import java.util.TreeSet;

/**
 * The operation of the v5 schema: a SELECT reads its table page by page through PageLoader, which is initialized
 * again while it leaves a next page URL. The API is asked for the selected columns (with * expanded when the
 * schema's options say so), the columns of the WHERE and ORDER BY, and the key columns.
 */
public class ProviderOperationCaller extends QueryStep
{
	@Override
	public List<ConfigSource> run(RequestContext context) throws ApiException
	{
		if (context.getStatement() instanceof ModifyStatement) return modify(context);
		request = new BaseRequest();
		request.query = request;
		RequestContext page = new RequestContext(context.getConnection(), fetchStatement(context), context.getTable(), context.getCommandType());
		PageProvider provider = new PageProvider();
		page.setObject("PageProvider", provider);
		do
		{
			provider.setNextUrl(null);
			new PageLoader().initialize(page.getConnection().getRequest(), page, page);
			page.getState().set("rows@next", provider.getNextUrl());
		}
		while (!StringUtils.isNullOrEmpty(provider.getNextUrl()));
		return page.getRows();
	}

	/**
	 * An INSERT (POST of the object), UPDATE (PATCH of /object/id) or DELETE (DELETE of /object/id) of one row: the
	 * key columns' values go to the URL, the others to the JSON body.
	 */
	private static List<ConfigSource> modify(RequestContext context) throws ApiException
	{
		ModifyStatement statement = (ModifyStatement)context.getStatement();
		UrlBuilder builder = PageHelper.createUrlBuilder(context, new TableRow(context.getTable()), context);
		for (int i = 0; i < statement.getColumns().size(); i++)
		{
			Column column = QueryEvaluator.column(context.getTable(), statement.getColumns().get(i).getName());
			ColumnDefinition value = new ColumnDefinition(column.getName(), statement.getValues().get(i).asString(null), FilterOperator.NONE, column);
			if (column.isKey()) builder.getKeyValues().put(column.getInternalName(), value);
			else builder.getMappedValues().put(column.getName(), value);
		}
		CommandType type = context.getCommandType();
		HttpRequest http = new HttpRequest();
		http.context = context;
		http.url = builder.buildUrl(context.getConnection().getRequest(), new TableRow(context.getTable()));
		http.method = type == CommandType.INSERT ? "POST" : type == CommandType.UPDATE ? "PATCH" : "DELETE";
		http.body = type == CommandType.DELETE ? null : builder.buildJsonBody(context.getConnection().getRequest());
		http.setContentType("application/json");
		http.timeout = context.getConnection().getTimeout();
		http.errorOptions = new ErrorOptions(new String[] { "/json/message" }, new String[] { "/json/code" });
		http.execute();
		return new java.util.ArrayList<ConfigSource>();
	}

	private static FilterRequest fetchStatement(RequestContext context)
	{
		FilterRequest statement = context.getStatement();
		TableSchema table = context.getTable();
		SelectStatement fetch = new SelectStatement();
		fetch.table = statement.getTable();
		fetch.condition = statement.getCondition();
		TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		boolean expand = Boolean.TRUE.equals(context.getConnection().getContext().getOptions().get(PropertyKey.ExpandAsteriskColumn));
		for (ColumnItem item : statement.getColumns())
		{
			if (expand && item.getName().equals("*")) for (Column column : table.getColumns()) names.add(column.getName());
			else names.add(item.getName());
		}
		if (statement instanceof LimitClause)
		{
			fetch.orderBy.addAll(((LimitClause)statement).getOrderBy());
			for (Sort sort : fetch.orderBy) names.add(sort.getColumnName());
		}
		addColumns(statement.getCondition(), names);
		for (Column column : table.getColumns()) if (column.isKey()) names.add(column.getName());
		for (Column column : table.getColumns()) if (names.contains(column.getName())) fetch.columns.add(new ColumnItem(column.getName(), null));
		return fetch;
	}

	private static void addColumns(Condition condition, TreeSet<String> names)
	{
		if (condition == null) return;
		if (condition.getColumn() != null) names.add(condition.getColumn());
		addColumns(condition.getLeft(), names);
		addColumns(condition.getRight(), names);
	}
}
