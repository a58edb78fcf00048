/*
 * Every method re-reads the file named by the userdefinedviews property through read, so nothing
 * is cached and edits made elsewhere show on the next call. Lookups match view names without
 * regard to case, then use the stored spelling to read or remove an entry. createView, dropView
 * and alterView rewrite the whole JSON object through write, which needs that property set. With
 * no property or no file, reads see no views.
 */
package AlvaTro;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The user-defined views of the UserDefinedViews file: { "ViewName": { "query": "SELECT ..." }, ... }.
 */
public class ViewSource
{
	private static final ObjectMapper mapper = new ObjectMapper();
	private final ContextConfig config;
	private String schemaName;

	public ViewSource(ContextConfig config)
	{
		this.config = config;
	}

	public void setSchemaName(String schemaName)
	{
		this.schemaName = schemaName;
	}

	public String getSchemaName()
	{
		return schemaName;
	}

	public String[] getNames(String kind) throws ApiException
	{
		List<String> names = new ArrayList<String>();
		// Collects the top-level keys of the views object in document order, one per view.
		for (Iterator<String> it = read().fieldNames(); it.hasNext();) names.add(it.next());
		return names.toArray(new String[0]);
	}

	public boolean hasViews()
	{
		try
		{
			// Any read or parse failure counts as having no views.
			return read().size() > 0;
		}
		catch (ApiException e)
		{
			return false;
		}
	}

	public String getQuery(String view) throws ApiException
	{
		String[] names = getNames("VIEWS");
		int index = StringUtils.indexOfIgnoreCase(names, view);
		// names[index] is the stored spelling, so "myview" finds an entry written as "MyView"; an
		// unknown view gives null.
		return index < 0 ? null : read().path(names[index]).path("query").asText();
	}

	/**
	 * The columns of a view: those its query selects from its table, else those its result has.
	 */
	public Column[] getColumns(String catalog, String schema, String view) throws Exception
	{
		String query = getQuery(view);
		Column[] columns;
		try
		{
			// Evaluating the parsed query against its table's schema with no rows yields the
			// columns without fetching data; if that throws ApiException, the query runs in full
			// and its result supplies the columns.
			FilterRequest statement = SqlParser.parse(query);
			columns = BaseEngineImpl.evaluate(statement, config.getConnection().getTable(statement.getTableName(), true), new ArrayList<ColumnMap>(), config.getConnection().getProperties()).getColumns();
		}
		catch (ApiException e)
		{
			columns = new QueryEngine(PardotConnectorUtil.createBaseEngine()).execute(config.getConnection(), query).getColumns();
		}
		Column[] result = new Column[columns.length];
		for (int i = 0; i < columns.length; i++) result[i] = FieldMetadataReader.describe(columns[i], catalog, schema, view);
		return result;
	}

	public void createView(String name, String query) throws ApiException
	{
		ObjectNode views = read();
		// A name already present in any letter case is rejected.
		if (StringUtils.containsIgnoreCase(getNames("VIEWS"), name)) throw ErrorFactory.create("ViewSource", "The view {0} already exists.", name);
		views.putObject(name).put("query", query);
		write(views);
	}

	public void alterView(String name, String query) throws ApiException
	{
		// The view must already exist, or dropView throws before anything is written; the drop is
		// saved before the new entry is added.
		dropView(name);
		createView(name, query);
	}

	public void dropView(String name) throws ApiException
	{
		ObjectNode views = read();
		String[] names = getNames("VIEWS");
		int index = StringUtils.indexOfIgnoreCase(names, name);
		if (index < 0) throw ErrorFactory.create("ViewSource", "The view {0} does not exist.", name);
		views.remove(names[index]);
		write(views);
	}

	private ObjectNode read() throws ApiException
	{
		File file = getFile();
		try
		{
			// A root that is not a JSON object fails the cast and is reported like any other parse
			// error.
			return file == null || !file.exists() ? mapper.createObjectNode() : (ObjectNode)mapper.readTree(file);
		}
		catch (Exception e)
		{
			throw ErrorFactory.create("ViewSource", "Could not read the views file {0}: {1}", file, e.getMessage());
		}
	}

	private void write(ObjectNode views) throws ApiException
	{
		File file = getFile();
		if (file == null) throw ErrorFactory.create("ViewSource", "Set UserDefinedViews to the views file to create, alter or drop a view.");
		try
		{
			mapper.writerWithDefaultPrettyPrinter().writeValue(file, views);
		}
		catch (Exception e)
		{
			throw ErrorFactory.create("ViewSource", "Could not write the views file {0}: {1}", file, e.getMessage());
		}
	}

	private File getFile()
	{
		String path = config.getProperty("userdefinedviews");
		return StringUtils.isNullOrEmpty(path) ? null : new File(path);
	}
}
