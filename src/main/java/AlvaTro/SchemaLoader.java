/*
 * Turns a JSON schema file into a map of TableSchema keyed by table name, ignoring case. load
 * picks a matching file from a folder, or else the classpath resource, and parses it. It then
 * copies each table's scalar attributes and builds a Column for each entry under columns.
 * copyAttributes and typeOf are its helpers for attributes and for the java.sql.Types lookup. A
 * failed read or parse and an unknown type both surface as ApiException with code 500.
 */
package AlvaTro;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Reads a schema file from the resources: { "Table": { "other:...": "...", "columns": { "Name": { "type":
 * "INTEGER", "key": "true", "other:...": "..." } } } }; types are java.sql.Types names, VARCHAR by default.
 */
public class SchemaLoader
{
	public static Map<String, TableSchema> load(String file) throws ApiException
	{
		return load(file, null);
	}

	/**
	 * The schema file of that name (any case) in the folder location where it holds one, else the bundled one.
	 */
	public static Map<String, TableSchema> load(String file, String location) throws ApiException
	{
		// Because the ordering ignores case, a later table whose name differs only in case
		// replaces the earlier one on put.
		Map<String, TableSchema> tables = new TreeMap<String, TableSchema>(String.CASE_INSENSITIVE_ORDER);
		JsonNode root;
		// listFiles returns null when location is not a readable folder, so own stays null and the
		// bundled resource is used; with several matches the first one listed wins.
		File[] own = location == null ? null : new File(location).listFiles((folder, name) -> name.equalsIgnoreCase(file));
		// A missing resource gives a null stream, whose readAllBytes call throws inside the try,
		// so it also ends as the 500 error.
		try (InputStream in = own != null && own.length > 0 ? new FileInputStream(own[0]) : SchemaLoader.class.getResourceAsStream("/" + file))
		{
			root = JsonReader.parse(new String(in.readAllBytes(), "UTF-8"));
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("Could not read the schema file {0}.", file));
		}
		for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext();)
		{
			Map.Entry<String, JsonNode> t = it.next();
			TableSchema table = new TableSchema(t.getKey());
			copyAttributes(t.getValue(), table);
			// path gives a missing node rather than null when columns is absent, so such a table
			// simply gets no columns.
			for (Iterator<Map.Entry<String, JsonNode>> c = t.getValue().path("columns").fields(); c.hasNext();)
			{
				Map.Entry<String, JsonNode> column = c.next();
				ConfigSource attributes = new ConfigSource();
				copyAttributes(column.getValue(), attributes);
				// key defaults to false when absent, and the whole attribute set, type and key
				// included, stays with the column.
				table.addColumn(new Column(column.getKey(), typeOf(attributes.get("type")), StringUtils.toBoolean(attributes.get("key"), false), attributes));
			}
			tables.put(table.getName(), table);
		}
		return tables;
	}

	private static void copyAttributes(JsonNode node, ConfigSource target)
	{
		for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();)
		{
			Map.Entry<String, JsonNode> attribute = it.next();
			// Only scalar values are copied, so the nested columns object never lands among the
			// table's attributes.
			if (attribute.getValue().isValueNode()) target.set(attribute.getKey(), attribute.getValue().asText());
		}
	}

	private static int typeOf(String name) throws ApiException
	{
		try
		{
			// Reads the public static field of java.sql.Types named by the upper-cased text, e.g.
			// integer gives Types.INTEGER; a null name gives VARCHAR.
			return name == null ? Types.VARCHAR : Types.class.getField(name.toUpperCase()).getInt(null);
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("Unknown column type: {0}.", name));
		}
	}
}
