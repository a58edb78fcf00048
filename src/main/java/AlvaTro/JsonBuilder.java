/*
 * Keeps one root object; each put walks the path's segments, reusing or creating the objects and
 * arrays they name, and then sets the last name; toString renders the whole tree.
 */
package AlvaTro;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds a JSON document from values put at paths: "/json/a" sets member a, "/json/p[0]/x" member x of the first
 * object of array p.
 */
public class JsonBuilder
{
	private static final Pattern INDEXED = Pattern.compile("(.*)\\[(\\d+)\\]");
	private final ObjectNode root = JsonNodeFactory.instance.objectNode();

	public void put(String path, String value, ConnectionUtil.ValueType type)
	{
		// The optional "/json" prefix is dropped first, so "/json/p[0]/x" becomes the names "p[0]"
		// and "x".
		String[] names = path.replaceFirst("^/json/?", "").split("/");
		ObjectNode node = root;
		for (int i = 0; i < names.length - 1; i++)
		{
			Matcher m = INDEXED.matcher(names[i]);
			if (m.matches())
			{
				JsonNode array = node.get(m.group(1));
				// A member of that name that is not an array is replaced by a new empty array.
				ArrayNode items = array instanceof ArrayNode ? (ArrayNode)array : node.putArray(m.group(1));
				int index = Integer.parseInt(m.group(2));
				while (items.size() <= index) items.addObject();
				node = (ObjectNode)items.get(index);
			}
			else
			{
				JsonNode child = node.get(names[i]);
				// A member that is not an object is replaced by a new empty object.
				node = child instanceof ObjectNode ? (ObjectNode)child : node.putObject(names[i]);
			}
		}
		String name = names[names.length - 1];
		if (value == null) node.putNull(name);
		else if (type == ConnectionUtil.ValueType.NUMBER && value.trim().matches("-?\\d+(\\.\\d+)?")) node.put(name, new BigDecimal(value.trim()));
		else node.put(name, value);
	}

	@Override
	public String toString()
	{
		return root.toString();
	}
}
