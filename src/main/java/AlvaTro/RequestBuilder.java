package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The query half of a v5 request for one statement: process() hands the WHERE to addFilter and a single ORDER BY
 * item to addSort; the params they set fill the URL templates and the query string.
 */
public abstract class RequestBuilder extends BaseRequest
{
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]*)\\}");
	protected final Hashtable<String, ColumnDefinition> params = new Hashtable<String, ColumnDefinition>();
	protected final FilterRequest statement;
	protected final FieldRegistry fieldRegistry;
	private final Hashtable<String, ColumnDefinition> keyValues = new Hashtable<String, ColumnDefinition>();
	private final Hashtable<String, ColumnDefinition> mappedValues = new Hashtable<String, ColumnDefinition>();
	private boolean naturalPaging;

	protected RequestBuilder(FilterRequest statement, FieldRegistry fieldRegistry)
	{
		this.statement = statement;
		this.fieldRegistry = fieldRegistry;
		request = statement;
		query = this;
	}

	public void process(CommandType commandType, TableSchema table) throws ApiException
	{
		this.commandType = commandType;
		metadata = table;
		if (statement.getCondition() != null) processCondition(statement.getCondition(), new ArrayList(), false);
		if (statement instanceof LimitClause && ((LimitClause)statement).getOrderBy().size() == 1)
		{
			addSort(((LimitClause)statement).getOrderBy().get(0));
		}
	}

	/**
	 * The first template whose placeholders the params all fill (else the last), filled, with the other params
	 * as its query string. A template with placeholders addresses a single object.
	 */
	protected String buildQueryString(Hashtable<String, ColumnDefinition> params, String[] templates, boolean encodePath, boolean skipEmpty, boolean isQuery)
	{
		String template = templates[templates.length - 1];
		for (String candidate : templates)
		{
			if (isFilled(candidate, params))
			{
				template = candidate;
				break;
			}
		}
		naturalPaging = PLACEHOLDER.matcher(template).find();
		return formatUrl(params, new String[] { template }, encodePath, skipEmpty, isQuery, true);
	}

	private static boolean isFilled(String template, Hashtable<String, ColumnDefinition> params)
	{
		Matcher m = PLACEHOLDER.matcher(template);
		while (m.find())
		{
			boolean found = false;
			for (ColumnDefinition param : params.values()) found |= m.group(1).equalsIgnoreCase(param.getName());
			if (!found) return false;
		}
		return true;
	}

	public boolean usesNaturalPaging()
	{
		return naturalPaging;
	}

	public Hashtable getFilters()
	{
		return params;
	}

	public Hashtable getKeyValues()
	{
		return keyValues;
	}

	public Hashtable getMappedValues()
	{
		return mappedValues;
	}

	public boolean isSortable(ConfigSource field)
	{
		return StringUtils.toBoolean(field.get("other:sortable"), false);
	}

	public String filterName(FilterOperator operator, String[] filterNames)
	{
		return getFilterNameForOperator(operator, filterNames);
	}

	public abstract String getFilterNameForOperator(FilterOperator operator, String[] filterNames);
}
