package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Maps the values at JSON pointer paths (/sessionToken, /_embedded/user/id) of a response to the columns of a row:
 * one row for an object, one for each element of a top-level array.
 */
public class JsonMapper
{
	private final RequestContext context;
	private Hashtable<String, String> mappings = new Hashtable<String, String>();
	private final ArrayList<ColumnMap> results = new ArrayList<ColumnMap>();

	public JsonMapper(RequestContext context)
	{
		this.context = context;
	}

	public void setMappings(Hashtable<String, String> mappings, ArrayList<String> repeatPaths, boolean flatten)
	{
		this.mappings = mappings;
	}

	public void parse(String json) throws ApiException
	{
		JsonNode root;
		try
		{
			root = new ObjectMapper().readTree(json);
		}
		catch (Exception e)
		{
			throw new ApiException("JSON", "The response is not JSON: " + StringUtils.getMessage(e));
		}
		for (JsonNode node : root.isArray() ? root : java.util.List.of(root))
		{
			ColumnMap row = new ColumnMap();
			for (Map.Entry<String, String> e : mappings.entrySet())
			{
				JsonNode value = node.at(e.getKey());
				if (value.isValueNode()) row.put(e.getValue(), value.asText());
			}
			results.add(row);
		}
	}

	public ArrayList<ColumnMap> getResults()
	{
		return results;
	}
}
