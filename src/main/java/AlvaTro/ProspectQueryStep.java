/*
 * Runs a paged query step over JSON results. init copies options and parameters into the request
 * and then creates the pager. start fixes the row path. processPath and finish map columns that
 * can arrive under more than one path. processRecord and hasMore drive the fetching of further
 * pages.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class ProspectQueryStep extends QueryStep
{
	private boolean hasLimit = false;
	private boolean isNotQuery = false;
	private boolean isProspectQuery = false;
	private ArrayList<String> pathNames = new ArrayList<String>();
	private HashMap<String, String> pathMap = new HashMap<String, String>();

	@Override
	public void init(RequestContext context)
		throws ApiException
	{
		super.init(context);

		// A max-rows setting other than -1 turns off paging in hasMore.
		hasLimit = (session.getOptions().getMaxRows() != -1);
		// Archived rows are included only when the table supports them and the Archived parameter
		// is true.
		boolean includeArchived = StringUtils.toBoolean(tableInfo.getProperty("other:supportsArchived"), false) && StringUtils.toBoolean(parameters.get("Archived"), false);
		isNotQuery = !StringUtils.equalsIgnoreCase(request.getOperation(), "query");
		request.setIncludeMessage(StringUtils.toBoolean(parameters.get("IncludeMessage"), true));
		request.setNextPageToken(parameters.get("rows@next"));
		request.setTimeout(session.getConnection().getTimeout());
		request.setIncludeArchived(includeArchived);
		// The pager is created only after the request settings above are applied.
		pager = request.createPager();
		isProspectQuery = StringUtils.contains(new String[] { "Prospects", "ProspectsAccounts" }, tableName, true);
	}

	@Override
	public void start()
		throws ApiException
	{
		method = request.getMethod();
		String rowXPath = StringUtils.ifEmpty(tableInfo.getProperty("other:repeatXPath"), request.getRowElement());
		// For example, a row path of prospect gives /json/result/prospect for the query operation
		// and /json/prospect otherwise.
		repeatXPath = "/json" + (StringUtils.equalsIgnoreCase(request.getOperation(), "query") ? "/result/" : "/") + rowXPath;

		if (tableName.equalsIgnoreCase("visitorspageviews"))
		{
			parser.setRepeatPath("/json/result/visit/visitor_page_views/visitor_page_view");
		}

		copyParameters();
	}

	@Override
	public void processPath(Column col)
		throws ApiException
	{
		if (StringUtils.toBoolean(col.getProperty("other:multiplepaths"), false))
		{
			String column = col.getName();
			String columnInternal = StringUtils.replace(StringUtils.ifEmpty(col.getProperty("other:internalname"), col.getName()), "_value", "");
			// Strips _value from the internal name. If what remains equals the column name,
			// ignoring case, the key becomes column_single, so internal name Email_value on column
			// Email yields Email_single.
			String key = (StringUtils.equalsIgnoreCase(column, columnInternal) ? (column + "_single") : columnInternal);
			parser.getPathMappings().put("/json/result/prospect/" + column, key);
			pathNames.add(key);
			pathMap.put(key, column);
		}
	}

	@Override
	public void processRecord(ConfigSource record)
		throws ApiException
	{
		// Only query operations chain pages, and only from the current page while the request is
		// still incomplete.
		if (!isNotQuery && pageIndex == request.getPageIndex() && !request.isComplete())
		{
			reader.submit(pager.nextRequest(request, record));
		}
	}

	@Override
	public boolean hasMore()
	{
		// Tells a retrying reader it is on the last page once the pager runs out; a failure there
		// is ignored.
		if (reader instanceof RetryableStep && !pager.hasNextPage())
		{
			try
			{
				((RetryableStep)reader).setLastPage(true);
			}
			catch (ApiException e)
			{
			}
		}

		return (!hasLimit && !isNotQuery && pager.hasNextPage());
	}

	private void copyParameters()
		throws ApiException
	{
		Enumeration keys = request.getParameters().keys();
		while (keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			String value = request.getParameters().get(key);
			parameters.set(key, value);
		}
	}

	@Override
	public void finish(ConfigSource record)
		throws ApiException
	{
		if (isProspectQuery)
		{
			for (String name : pathNames)
			{
				// Copies each non-empty value from its path key back onto the column name,
				// overwriting whatever the column held.
				if (!StringUtils.isEmpty(record.get(name)))
				{
					record.set(pathMap.get(name), record.get(name));
				}
			}
		}
	}
}
