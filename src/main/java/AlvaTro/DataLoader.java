package AlvaTro;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Loads one v5 page and hands its rows on. A page of values without a nextPageUrl member comes from an object
 * that pages by sort order: the loader it is attached to then reports sort paging.
 */
public class DataLoader
{
	private final JsonSource source;
	private final PageRowHandler handler;
	private DataLoader owner = this;
	private boolean sortEnabled;

	public DataLoader(JsonSource source, PageRowHandler handler)
	{
		this.source = source;
		this.handler = handler;
	}

	public void attach(DataLoader owner)
	{
		this.owner = owner;
	}

	public void load() throws ApiException
	{
		JsonNode root = JsonReader.parse(source.read());
		owner.sortEnabled = root.has("values") && !root.has("nextPageUrl");
		handler.handle(root);
	}

	public boolean isSortEnabled()
	{
		return sortEnabled;
	}
}
