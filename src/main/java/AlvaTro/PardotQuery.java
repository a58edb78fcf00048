/*
 * Turns a SQL-style command into a REST request URL plus query parameters. prepareOperation picks
 * the operation: a fixed verb for writes, or read versus query for SELECT. The filter, sort,
 * cursor and limit callbacks then write name/value entries into the inherited filters table, and
 * buildUrl assembles a template whose {placeholders} formatUrl fills from that same table. Because
 * the table is keyed by lower-cased name, placeholders, query parameters and filter values all
 * share one namespace. GETDELETED bypasses the base prepare and builds its URL inside prepare
 * through applyFilters.
 */
package AlvaTro;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class PardotQuery extends BaseRequest
{

	private String apiObject;
	/**
	 * Fills the {operation} placeholder; whether it equals "query" decides how addFilter, buildUrl
	 * and addQueryParams behave.
	 */
	private String operation;
	/**
	 * Appended to the template after the id or create segments; setPath replaces it and appendPath
	 * extends it.
	 */
	private String path = "";
	private boolean minimumFound = false;
	private String version;
	/**
	 * Maps a column reference to the value filtered on, filled by addFilter only for columns
	 * marked other:mirror.
	 */
	private Hashtable mirrorValues = new Hashtable();
	/**
	 * Rebuilt from the base address at the start of every buildUrl call, so repeated builds do not
	 * stack segments.
	 */
	private String urlTemplate;
	private boolean sandbox = false;
	private String output;
	/**
	 * Must be set through setQueryType before addSort, applyCursor, applyLimit or any build with
	 * the query operation, since those dereference it.
	 */
	private QueryType queryType;
	private String aliasName;
	private boolean archived = false;
	private boolean includeMessage = true;
	/**
	 * Lower-cased internal name of the read-path field given with EQUAL; when set and the
	 * operation is not query, addFilter keeps only that field.
	 */
	private String primaryField = null;
	/**
	 * Compared case-insensitively with objectName in supportsObject.
	 */
	private static final String[] unsupportedObjects = {
			"EmailClicks", "OneToOneEmails"
	};

	public Hashtable getMirrorValues()
	{
		return this.mirrorValues;
	}

	public PardotQuery()
	{
		this.setPagingEnabled(true);
		// "0" means no cursor has been taken yet; applyCursor only accepts a cursor while this
		// value is still "0".
		this.cursor = "0";
	}

	@Override
	public void prepare() throws ApiException
	{
		if (this.commandType == CommandType.GETDELETED)
		{
			// GETDELETED skips the base preparation; applyFilters processes the condition and
			// stores the finished URL.
			this.applyFilters(this.request);
		}
		else
		{
			super.prepare();
		} 
	}

	@Override
	public String buildUrl() throws ApiException
	{
		// Every placeholder in braces is substituted by formatUrl from the filters entry of the
		// same name, e.g. {version} from the entry added by addQueryParams.
		urlTemplate = !this.sandbox ? "https://pi.pardot.com/api/{apiObject}/version/{version}/do/{operation}" : "https://pi.demo.pardot.com/api/{apiObject}/version/{version}/do/{operation}";
		if (this.commandType == CommandType.SELECT)
		{
			if (!Strings.isEmpty(this.primaryField) && !Strings.equalsIgnoreCase(this.operation, "query"))
			{
				// Relies on addFilter having stored the primary field's filter under that key; a
				// primary field "id" adds "/id/{id}", which is then filled with the filtered
				// value.
				String name = this.filters.get(primaryField).getName();
				this.urlTemplate += "/" + name + "/{" + name + "}";
			}

			if (Strings.equalsIgnoreCase(this.objectName, "Emails") && !this.includeMessage)
			{
				// The parameter is sent only to turn messages off; otherwise it is left out.
				this.addParam("include_message", "false");
			}
		}
		else if ((this.commandType != CommandType.UPDATE) && (this.commandType != CommandType.DELETE))
		{
			if (this.commandType == CommandType.INSERT)
			{
				this.addCreatePaths();
			}
			else if (this.commandType == CommandType.GETDELETED)
			{
				this.addParam("deleted", "true");
				// A deleted-records query asks only for the id of each record.
				this.addParam("fields", "id");
			}
		} else
		{
			// UPDATE and DELETE address one record through the id filter.
			this.urlTemplate += "/id/{id}";
		}

		if (!Strings.isEmpty(this.path))
		{
			this.urlTemplate += this.path;
		}

		// Puts format, apiObject, version and operation into filters so formatUrl can fill the
		// placeholders; removeQueryParams takes those four back out afterwards.
		this.addQueryParams();
		boolean isQuery = ((this.commandType == CommandType.SELECT) || (this.commandType == CommandType.METAQUERY)) || (this.commandType == CommandType.GETDELETED);
		String url = this.formatUrl(this.filters, new String[] {this.urlTemplate}, false, true, isQuery, true);

		if (!isQuery)
		{
			url += "?format=json";
		}

		this.removeQueryParams();
		return url;
	}

	public void setQueryType(String query)
	{
		this.queryType = QueryType.parse(query);
	}

	public void prepareOperation() throws ApiException
	{
		if (this.commandType == CommandType.SELECT)
		{
			if (this.request.getCondition() != null)
			{				
				// The condition is processed here, while primaryField is still null, only to learn
				// which read-path fields the query mentions; filters is cleared at the end.
				this.processCondition(this.request.getCondition(), new ArrayList(), false);							
			}
			
			this.operation = this.settings.getProperty("other:selectOperation");

			// readPaths lists alternatives separated by commas, each possibly joined with &.
			// Example: "id,email" with a condition on email gives primaryField "email" and, if no
			// operation is configured, operation "read".
			String readPaths = Strings.nvl(this.settings.getProperty("other:readPaths"), "");
			List fieldPaths = this.matchFilterFields(Strings.splitValues(readPaths, true, ","));
			this.primaryField = fieldPaths.size() > 0 ? (String)fieldPaths.get(0) : null;
			boolean fieldsSpecified = !Strings.isEmpty(readPaths);
			boolean valueSpecified = (!Strings.isEmpty(primaryField)) && (this.filters.get(primaryField).getOperator() == FilterOperator.EQUAL);
			primaryField = valueSpecified ? primaryField : null;
			if (!Strings.isEmpty(this.operation))
			{
				// A configured operation with read paths demands an equality value on one of them.
				if ((fieldsSpecified) && (!valueSpecified)) throw new ApiException("500", Strings.format("One of the following should be specified: {0}", new Object[] {readPaths}));
			}
			else
			{
				operation = (valueSpecified ? "read" : "query");
			}
						
			// Drops the entries collected to find the primary field so later processing starts
			// from an empty table.
			filters.clear();
		}
		else
		{
			if (this.commandType == CommandType.UPDATE)
			{
				this.operation = "update";
			}
			else if (this.commandType == CommandType.INSERT)
			{
				this.operation = "create";
			}
			else if (this.commandType == CommandType.DELETE)
			{
				this.operation = "delete";
			}
			else if (this.commandType == CommandType.GETDELETED)
			{
				// GETDELETED uses the query operation, so addQueryParams also applies the query
				// type to it.
				this.operation = "query";
			}
		}
	}

	private void addQueryParams()
	{
		this.addParam("format", "json");
		this.addParam("apiObject", this.apiObject);
		this.addParam("version", this.version);
		this.addParam("operation", this.operation);		
		
		if (this.archived)
		{
			this.addParam("archived", "true");
		}

		if (((this.commandType == CommandType.SELECT) || (this.commandType == CommandType.GETDELETED)) && Strings.equalsIgnoreCase(operation, "query"))
		{
			// Query-type and output parameters are added only for the query operation of SELECT or
			// GETDELETED.
			queryType.apply(this);
			if (!Strings.isEmpty(this.output))
			{
				this.addParam("output", this.output.toLowerCase());
			}
		}
	}

	private void removeQueryParams()
	{
		// Keys are lower-case because addParam lowers them, hence "apiobject". Archived, output
		// and query-type parameters stay in the table.
		this.filters.remove("format");
		this.filters.remove("apiobject");
		this.filters.remove("version");
		this.filters.remove("operation");		
	}

	@Override
	public boolean addFilter(FilterOperator operator, FilterValue field, FilterValue val, boolean isTimeFilter)
			throws ApiException
	{
		// Null values and columns not marked filterable are rejected.
		if (val.value == null || !Strings.toBoolean(field.column.getProperty("other:filterable"), false)) return false;
	
		if ((!Strings.isEmpty(this.primaryField)) && (!Strings.equalsIgnoreCase(operation, "query")))
		{
			if (!Strings.equalsIgnoreCase(primaryField, Strings.nvl(field.column.getProperty("other:internalname"), field.column.getName()))) return false;
			// Strings.toLong falls back to 0, so a non-numeric value such as "abc" on a numeric
			// primary field also raises this error.
			if ((val.dataType == ConnectionUtil.ValueType.NUMBER) && (Strings.toLong(val.value, 0L) == 0L)) throw new ApiException("500", Strings.format("{0} can not be equal to 0", new Object[] { field.value }));			
		}
		
		int dataType = field.column.getDataType();
		// May rewrite both the operator and val.value, e.g. turning inclusive bounds into strict
		// ones.
		operator = this.convertOperator(val, operator, dataType);
		Hashtable filterSigns = this.parseFilterNames(field.column);
		
		if (!this.hasOperator(filterSigns, operator)) return false;

		// All IN values become one comma-joined parameter, e.g. 1, 2, 3 becomes "1,2,3".
		if (operator == FilterOperator.IN) val.value = Strings.join(",", Strings.toArray(val.values));

		// "==" in the column's supported filters means equality has to be sent as a pair of strict
		// bounds; see buildRangeFilters.
		if ((operator == FilterOperator.EQUAL) && (filterSigns.containsKey("==")))
		{			

			List items = this.buildRangeFilters(val, dataType, filterSigns);
			for (ColumnInfo item : (List<ColumnInfo>) items)
			{
				this.filters.put(item.getName(), item);
			}

			// Types other than date and integer yield no bounds, so the filter is rejected.
			return items.size() != 0;
		}

		String column = (String)filterSigns.get(this.operatorSymbol(operator));
		// The comparison is carried by the parameter name, so the entry is stored as a plain
		// equality. Example: filterNames "<:x_before" with value < V gives x_before=V.
		this.filters.put(column.toLowerCase(), new ColumnInfo(column, val.value, FilterOperator.EQUAL, null));

		if (Strings.toBoolean(field.getColumn().getProperty("other:mirror"), false))
		{
			this.mirrorValues.put(field.value, val.value);
		}

		return true;
	}

	@Override
	public void processFilter(ColumnInfo filter) throws ApiException
	{
		super.processFilter(filter);

		if ((filter.getOperator() == FilterOperator.NONE) && (Strings.isEmpty(filter.getValue())))
		{
			// An empty value with no operator is sent as the literal text "null".
			filter.setValue("null");
		}

		String columnName = Strings.nvl(filter.getColumn().getProperty("other:internalname"), "");

		// An internal name such as "score_value" is sent as "score", detached from its column
		// metadata.
		if (columnName.endsWith("_value"))
		{
			filter.setColumn(null);
			filter.setName(columnName.replace("_value", ""));
		}
	}

	@Override
	public boolean addSort(Sort sort) throws ApiException
	{
		// Sorting is ignored when the query type cannot sort.
		if (!this.queryType.supportsSorting()) return false;

		boolean sortable = Strings.toBoolean(this.metadata.getColumnProperty(sort.getColumnName(), "other:sortable"), false);

		// Only the first sortable sort term is sent, because once sort_by exists later terms are
		// refused.
		if ((!this.filters.containsKey("sort_by")) && (sortable))
		{
			this.addParam("sort_order", sort.getDirection() == SortDirection.Asc ? "ascending" : "descending");
			this.addParam("sort_by", Strings.nvl(this.metadata.getColumnProperty(sort.getColumnName(), "other:internalname"), sort.getColumnName()));

			return true;
		}

		return false;
	}

	@Override
	public boolean applyCursor(Cursor cursor) throws ApiException
	{
		if (!this.queryType.supportsPaging() ) return false;

		// After the first cursor is taken, later calls report success without changing it.
		if (!"0".equals(this.cursor)) return true;

		try
		{
			this.cursor = cursor.getValue().asString("0");
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	@Override
	public boolean applyLimit(Cursor primaryCursor) throws ApiException
	{
		// The request must be a LimitClause; the offset cursor is read from it.
		Cursor secondaryCursor = ((LimitClause)this.request).getOffset();
		if ((this.queryType.supportsPaging()) && (secondaryCursor != null))
		{
			int current = Strings.toInt(this.cursor, 0);
			int primaryPos;
			int secondaryPos;

			try
			{
				primaryPos = primaryCursor.getValue().asInt(0);
				secondaryPos = secondaryCursor.getValue().asInt(0);
			}
			catch (Exception e)
			{
				return false;
			}

			// The request counts as first while the current cursor is below the stored minimum.
			// Example: minimum 200, cursor 400, limit 50, offset 380 gives 50 - 400 + 380 = 30.
			boolean firstRequest = current / this.minValue == 0;
			int minValue = firstRequest ? primaryPos : primaryPos - current + secondaryPos;

			// The stored minimum only ever shrinks, and minimumFound records that it did.
			if (minValue < this.minValue)
			{
				this.minValue = minValue;
				this.minimumFound = true;
			}

			return true;
		}

		return false;
	}

	private void addCreatePaths() throws ApiException
	{
		String fieldNames = this.settings.getProperty("other:createPaths");

		if (!Strings.isEmpty(fieldNames))
		{
			// Uses the same alternative syntax as readPaths, and each matched field adds
			// "/name/{name}", e.g. "/email/{email}".
			List names = this.matchFilterFields(Strings.splitValues(fieldNames, true, ","));

			if (names.size() == 0)
				throw new ApiException("500", Strings.format("The following parameters should be specified: {0}", new Object[] {
						Strings.replace(fieldNames, "&", ",")
				}));

			StringBuilder builder = new StringBuilder();

			for (String column : (List<String>)names)
			{
				builder.append("/").append(column).append("/{").append(column).append("}");
			}

			this.urlTemplate += builder.toString();
		}
	}

    /**
     * Returns the lower-cased internal names of the first alternative whose &-joined fields all
     * appear in filters. Example: ["id", "email&list"] with only an email filter matches neither,
     * because "email&list" finds 1 of 2, so the result is empty.
     */
    private List<String> matchFilterFields(String[] fieldPaths) throws ApiException
	{
		List res = new ArrayList();

		for (String fieldPath : fieldPaths)
		{
			String[] value = Strings.split(fieldPath, "&");

	        for (String column : value)
	        {
	        	String realName = Strings.nvl(metadata.getColumnProperty(column, "other:internalname"), column).toLowerCase();
	        	if (filters.containsKey(column.toLowerCase()) || filters.containsKey(realName))
	        	{
	        		res.add(realName);
	        	}
	        }

			if (value.length == res.size())
			{
				break;
			}
			res.clear();
		}
		return res;
	}

	/**
	 * Inclusive bounds on integers become strict ones: <= 5 becomes < 6 and >= 5 becomes > 4.
	 * Dates are shifted the same way by one step of DateValue.add and formatted as yyyy-MM-dd
	 * HH:mm:ss.
	 */
	private FilterOperator convertOperator(FilterValue val, FilterOperator operator, int dataType) throws ApiException
	{
		// convert IN to EQUAL when there is only one value to pass
		if (operator == FilterOperator.IN && val.values.size() == 1)
		{
			val.value = val.values.get(0);
			operator = FilterOperator.EQUAL;
		}

		switch (dataType)
		{
			case Types.DATE:
			case Types.TIMESTAMP:
			{
				DateValue dt = DateValue.parse(val.value, false, true);

				if (operator == FilterOperator.SMALLER_EQUAL)
				{
					dt.add(1);
					operator = FilterOperator.SMALLER;
				}
				else if (operator == FilterOperator.BIGGER_EQUAL)
				{
					dt.add(-1);
					operator = FilterOperator.BIGGER;
				}

				val.value = dt.format("yyyy-MM-dd HH:mm:ss");
			} break;
			case Types.BIGINT:
			case Types.INTEGER:				
		    {
				// a value that is not a whole number is left to the engine: no operator takes it
				if (Strings.toLong(val.value, Long.MIN_VALUE) == Long.MIN_VALUE) return null;
				long value = Strings.toLong(val.value, 0L);
				if (operator == FilterOperator.SMALLER_EQUAL)
				{					
					value++;
					operator = FilterOperator.SMALLER;
				}
				else if (operator == FilterOperator.BIGGER_EQUAL)
				{
					value--;
					operator = FilterOperator.BIGGER;
				}
				val.value = Strings.valueOf(value);
		    }break;
			default:break;
		}

		return operator;
	}

	/**
	 * Equality becomes two strict bounds around the value: 5 gives "<" name = 6 and ">" name = 4,
	 * so only 5 satisfies both for integers. Dates go +1, then -2 from that, giving value+1 and
	 * value-1.
	 */
	private List<ColumnInfo> buildRangeFilters(FilterValue val, int dataType, Hashtable<String, String> names) throws ApiException
	{
		List res = new ArrayList();

		switch (dataType)
		{
			case Types.DATE:
			case Types.TIMESTAMP:
			{
				DateValue dt = DateValue.parse(val.value, false, true);
				dt.add(1);
				res.add(new ColumnInfo(names.get("<"), dt.format("yyyy-MM-dd HH:mm:ss"), FilterOperator.EQUAL, null));
				dt.add(-2);
				res.add(new ColumnInfo(names.get(">"), dt.format("yyyy-MM-dd HH:mm:ss"), FilterOperator.EQUAL, null));
			}break;
			case Types.INTEGER:
			case Types.BIGINT:
			{
				long value = Strings.toLong(val.value, 0L);
				res.add(new ColumnInfo(names.get("<"), Strings.valueOf(value + 1L), FilterOperator.EQUAL, null));
				res.add(new ColumnInfo(names.get(">"), Strings.valueOf(value - 1L), FilterOperator.EQUAL, null));
			}break;
		}
		return res;
	}

	private boolean hasOperator(Hashtable<String, String> filterSigns, FilterOperator operator)
	{
		if (operator == FilterOperator.EQUAL)
		{
			// Equality is supported when the column lists either the plain "=" or the two-bound
			// "==".
			return (filterSigns.containsKey("=") || filterSigns.containsKey("=="));
		}

		return filterSigns.containsKey(this.operatorSymbol(operator));
	}

	private String operatorSymbol(FilterOperator operator)
	{
		if (operator == FilterOperator.EQUAL)
		{
			return "=";
		}
		else if (operator == FilterOperator.SMALLER)
		{
			return "<";
		}
		else if (operator == FilterOperator.BIGGER)
		{
			return ">";
		}
		else if (operator == FilterOperator.IN)
		{
			return "IN";
		}

		return "";
	}

	/**
	 * Every sign in supportedFilters (default "=") first maps to the column's internal name;
	 * filterNames pairs "sign:param" separated by "|" then override single signs. Example:
	 * internal name "updated" with filterNames "<:updated_before" maps "<" to updated_before.
	 */
	private Hashtable<String, String> parseFilterNames(Column column)
	{
		String signs = column.getProperty("other:filterNames");
		String defaultName = Strings.nvl(column.getProperty("other:internalname"), column.getName());
		String filters = Strings.nvl(column.getProperty("other:supportedFilters"), "=");
		Hashtable result = new Hashtable();

		String[] filtersList = Strings.split(filters, ",");

		for (String filter : filtersList)
		{
			result.put(filter, defaultName);
		}

		if (!Strings.isEmpty(signs))
		{
			String items[] = Strings.split(signs, "|");

			for (String item : items)
			{
				String pair[] = Strings.split(item, ":");
				result.put(pair[0], pair[1]);
			}
		}

		return result;
	}

	public void addParam(String name, String value)
	{
		// Lower-casing the key means a later parameter with the same name in any case replaces an
		// earlier one, while the original spelling stays in the ColumnInfo.
		this.filters.put(name.toLowerCase(), new ColumnInfo(name, value, FilterOperator.EQUAL, null));
	}

	public boolean supportsObject()
	{
		return !this.containsValue(unsupportedObjects, this.objectName);
	}

	private boolean containsValue(String[] elements, String value)
	{
		for (String element : elements)
		{
			if (Strings.equalsIgnoreCase(element, value)) return true;
		}

		return false;
	}

	private void applyFilters(FilterRequest command) throws ApiException
	{
		if (command.getCondition() != null)
		{
			ArrayList requiredColumns = new ArrayList();
			this.processCondition(command.getCondition(), requiredColumns, false);
		}

		// Stores the finished URL during prepare, for the GETDELETED path only.
		this.url = buildUrl();
	}

	public String[] getParamNames()
	{
		// Returns the lower-cased keys, sorted by Strings.sort.
		String[] paramNames = new String[this.filters.size()];
		int i = 0;

		for (Enumeration en = this.filters.keys(); en.hasMoreElements();)
		{
			paramNames[(i++)] = ((String)en.nextElement());
		}

		return Strings.sort( paramNames);
	}

	public void setApiObject(String apiObject)
	{
		this.apiObject = apiObject;
	}

	public String getApiObject()
	{
		return apiObject;
	}

	public boolean isMinimumFound()
	{
		return minimumFound;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}

	public String getCursor()
	{
		return cursor;
	}

	public int getMinValue()
	{
		return minValue;
	}

	public String getOperation()
	{
		return operation;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public boolean isSandbox()
	{
		return sandbox;
	}

	public void setSandbox(boolean sandbox)
	{
		this.sandbox = sandbox;
	}

	public void setOutput(String output)
	{
		this.output = output;
	}

	public QueryType getQueryType()
	{
		return queryType;
	}

	public String getAliasName()
	{
		return aliasName;
	}

	public void setAliasName(String aliasName)
	{
		this.aliasName = aliasName;
	}
	
	public void setArchived(boolean archived)
	{
		this.archived = archived;
	}

	public void setIncludeMessage(boolean includeMessage)
	{
		this.includeMessage = includeMessage;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
	

	public void add(String name, String value)
	{
		addParam(name, value);
	}

	public void appendPath(String path)
	{
		this.path += path;
	}

	public void setObject(String object)
	{
		setApiObject(object);
	}

	public void setAction(String action)
	{
		setOperation(action);
	}

	/**
	 * Each call reruns buildUrl, which again adds its command-specific parameters, such as deleted
	 * or include_message, to filters.
	 */
	public String build() throws ApiException
	{
		return buildUrl();
	}

	public String getUrl() throws ApiException
	{
		return buildUrl();
	}
}
