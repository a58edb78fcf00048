/*
 * Turns JSON text into rows: read parses it, select gathers the nodes the repeat path reaches, and
 * flatten copies each node's fields into a ConfigSource. getText reads one value by the same path
 * rules.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Reads JSON responses by paths rooted at /json (/json/result/prospect). Each node at the repeat path is a row;
 * nested names are joined with '_' (@attributes_stat), arrays of values become a comma list.
 */
public class JsonReader
{
	private static final ObjectMapper mapper = new ObjectMapper();
	private String repeatPath;
	private final Map<String, String> pathMappings = new HashMap<String, String>();

	public void setRepeatPath(String repeatPath)
	{
		this.repeatPath = repeatPath;
	}

	public String getRepeatPath()
	{
		return repeatPath;
	}

	public Map<String, String> getPathMappings()
	{
		return pathMappings;
	}

	public List<ConfigSource> read(String json) throws ApiException
	{
		List<ConfigSource> rows = new ArrayList<ConfigSource>();
		for (JsonNode node : select(parse(json), repeatPath))
		{
			ConfigSource row = new ConfigSource();
			// A repeat node with no fields, such as a plain value, gives an empty row.
			flatten(row, "", node, repeatPath);
			rows.add(row);
		}
		return rows;
	}

	public static JsonNode parse(String json) throws ApiException
	{
		try
		{
			return mapper.readTree(json);
		}
		catch (Exception e)
		{
			throw new ApiException("500", "The response is not valid JSON: " + e.getMessage());
		}
	}

	public static String getText(String json, String path, boolean strict)
	{
		try
		{
			List<JsonNode> nodes = select(parse(json), path);
			// Null when nothing matches or the first match is an object or array.
			return nodes.isEmpty() || nodes.get(0).isContainerNode() ? null : nodes.get(0).asText();
		}
		catch (ApiException e)
		{
			// Text that does not parse gives null when strict, else the text itself.
			return strict ? null : json;
		}
	}

	static List<JsonNode> select(JsonNode root, String path)
	{
		List<JsonNode> nodes = new ArrayList<JsonNode>();
		nodes.add(root);
		for (String name : path.replaceFirst("^/json/?", "").split("/"))
		{
			// Empty segments are skipped, so "/json" and "/json/" both select the root.
			if (name.isEmpty()) continue;
			List<JsonNode> children = new ArrayList<JsonNode>();
			for (JsonNode node : nodes)
			{
				JsonNode child = node.get(name);
				// Arrays are expanded into their elements at each step, so a prospect array of two
				// objects yields both; a missing name or a JSON null drops that branch.
				if (child != null && child.isArray()) child.forEach(children::add);
				else if (child != null && !child.isNull()) children.add(child);
			}
			nodes = children;
		}
		List<JsonNode> result = new ArrayList<JsonNode>();
		for (JsonNode node : nodes)
		{
			// Expands arrays one more level, as when the path is empty and the root itself is an
			// array.
			if (node.isArray()) node.forEach(result::add);
			else result.add(node);
		}
		return result;
	}

	protected void flatten(ConfigSource row, String prefix, JsonNode node, String path)
	{
		for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();)
		{
			Map.Entry<String, JsonNode> field = it.next();
			String name = prefix + field.getKey();
			JsonNode value = field.getValue();
			if (value.isObject())
			{
				// Nested objects recurse with the name and '_' as prefix, so
				// {"@attributes":{"stat":"ok"}} gives @attributes_stat.
				flatten(row, name + "_", value, path + "/" + field.getKey());
				continue;
			}
			String text = value.isNull() ? null : value.isValueNode() ? value.asText() : join(value);
			row.put(name, text);
			String mapped = pathMappings.get(path + "/" + field.getKey());
			// The alias key is the repeat path plus the field names down to it, such as the repeat
			// path followed by "/id".
			if (mapped != null) row.put(mapped, text);
		}
	}

	private static String join(JsonNode array)
	{
		List<String> values = new ArrayList<String>();
		for (JsonNode item : array)
		{
			// Any array holding an object or array is kept as its JSON text, so [1,2] gives "1,2"
			// but [{"a":1}] stays as written.
			if (!item.isValueNode()) return array.toString();
			values.add(item.asText());
		}
		return String.join(",", values);
	}
}
