package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Creates the pieces a v5 page loader works with.
 */
public class PageHelper
{
	/**
	 * A URL builder for the request's table that has taken the statement's WHERE and ORDER BY.
	 */
	public static UrlBuilder createUrlBuilder(RequestInfo requestInfo, TableRow settings, RequestContext context) throws ApiException
	{
		UrlBuilder builder = new UrlBuilder(context.getStatement(), TableMetadata.getFieldRegistry(context, settings.getTableName()));
		builder.process(context.getCommandType(), requestInfo.getTable());
		return builder;
	}

	public static JsonSource createSource(PagingAwareProperties parent, String url)
	{
		return new JsonSource(parent, url);
	}

	public static PageRowHandler createRowHandler(RequestContext context, ArrayList childXPaths, String xPath, PageEventListener listener, boolean notify, Hashtable contextPaths)
	{
		return new PageRowHandler(context, childXPaths, xPath, listener, notify, contextPaths);
	}
}
