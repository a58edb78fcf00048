package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Turns a v5 page into rows and hands each to the listener as its context's row. Rows are the nodes at xPath or,
 * with child paths, the nodes at the child path of each parent node, with the parent's values and the values at
 * the context paths ("/json" is the parent node) under their names. Each row carries the page's nextPageUrl as
 * nextpageurl.
 */
public class PageRowHandler extends JsonReader
{
	private final RequestContext context;
	private final ArrayList childXPaths;
	private final String xPath;
	private final PageEventListener listener;
	private final boolean notify;
	private final Hashtable contextPaths;

	public PageRowHandler(RequestContext context, ArrayList childXPaths, String xPath, PageEventListener listener, boolean notify, Hashtable contextPaths)
	{
		this.context = context;
		this.childXPaths = childXPaths;
		this.xPath = xPath;
		this.listener = listener;
		this.notify = notify;
		this.contextPaths = contextPaths;
	}

	public List<ConfigSource> handle(JsonNode root) throws ApiException
	{
		List<ConfigSource> rows = new ArrayList<ConfigSource>();
		if (childXPaths == null)
		{
			for (JsonNode node : select(root, xPath)) rows.add(row(node, null));
		}
		else
		{
			String childPath = "/json" + ((String)childXPaths.get(1)).substring(((String)childXPaths.get(0)).length());
			for (JsonNode parent : select(root, (String)childXPaths.get(0)))
			{
				for (JsonNode child : select(parent, childPath)) rows.add(row(child, parent));
			}
		}
		JsonNode next = root.get("nextPageUrl");
		for (ConfigSource row : rows)
		{
			if (next != null && !next.isNull()) row.set("nextpageurl", next.asText());
			if (notify)
			{
				context.setRow(row);
				listener.processPage(context);
			}
		}
		return rows;
	}

	private ConfigSource row(JsonNode node, JsonNode parent)
	{
		ConfigSource row = new ConfigSource();
		if (parent != null)
		{
			parent.fields().forEachRemaining(f -> { if (f.getValue().isValueNode()) row.put(f.getKey(), f.getValue().isNull() ? null : f.getValue().asText()); });
			for (Object path : contextPaths.keySet())
			{
				List<JsonNode> found = select(parent, (String)path);
				row.put((String)contextPaths.get(path), found.isEmpty() ? null : found.get(0).asText());
			}
		}
		flatten(row, "", node, xPath);
		return row;
	}
}
