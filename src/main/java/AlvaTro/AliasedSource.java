/*
 * A FROM source: either a table named by catalog, schema and name under an alias, or an inner
 * query read under a table's name and alias.
 */
package AlvaTro;

public class AliasedSource
{
	private final String schema;
	private final String catalog;
	private final String name;
	private final String alias;
	/**
	 * Set only by the inner-query constructor, and it is what isSubquery tests.
	 */
	private SelectStatement query;

	public AliasedSource(String schema, String catalog, String name, String alias)
	{
		this.schema = schema;
		this.catalog = catalog;
		this.name = name;
		this.alias = alias;
	}

	/**
	 * A source that is an inner query, under the name and alias of the table it reads.
	 */
	public AliasedSource(SelectStatement query, String name, String alias)
	{
		// An inner query has null schema and catalog, so getTableName gives a TableName that holds
		// only the name.
		this(null, null, name, alias);
		this.query = query;
	}

	public SelectStatement getQuery()
	{
		return query;
	}

	public boolean isSubquery()
	{
		return query != null;
	}

	public boolean isFunction()
	{
		return false;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	public TableName getTableName()
	{
		return new TableName(catalog, schema, name);
	}
}
