/*
 * Calls ResultFilter, ColumnResolver, FetchModeFlags and ParameterCollector directly on parsed
 * SQL, hand-built columns and connection properties, and checks what each decides.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * The engine's helpers through their own calls: unsafe names, columns by position, the fetch mode, parameter lists.
 */
class EngineHelpersTest
{
	/**
	 * Parses the statement, walks it with the filter as visitor, and returns whether the filter
	 * found nothing to flag.
	 */
	static boolean clean(String sql) throws Exception
	{
		ResultFilter filter = new ResultFilter();
		SqlParser.parse(sql).accept(filter);
		return filter.isClean();
	}

	@Test
	void resultFilterFlagsUnsafeAliasesAndColumns() throws Exception
	{
		// Plain aliases pass; bracket-quoted names fail whether they hold a space or a keyword
		// such as Order, and whether they name a table alias or a column.
		assertTrue(clean("SELECT Id, Email AS mail FROM Prospects p"));
		assertFalse(clean("SELECT Id FROM Prospects [my alias]"));
		assertFalse(clean("SELECT Id FROM Prospects [Order]"));
		assertFalse(clean("SELECT [First Name] FROM Prospects"));
	}

	@Test
	void columnResolverFindsItemsByPosition() throws Exception
	{
		ItemList<ColumnItem> items = new ItemList<ColumnItem>();
		items.add(new ColumnReference("Id"));
		items.add(new ColumnReference("Score", "points"));
		Column[] base = {new Column("Id", java.sql.Types.INTEGER, true, new ConfigSource()), new Column("Score", java.sql.Types.INTEGER, false, new ConfigSource())};
		Column[] overrides = {base[0], new Column("Total", java.sql.Types.BIGINT, false, new ConfigSource())};
		// Score is item 1, so it gets index 1 and keeps its own name and alias. Its data type,
		// though, comes from overrides[1] (BIGINT), not base[1] (INTEGER).
		Column column = new ColumnResolver(items, null, overrides, base).resolve(null, items.get(1));
		assertEquals(Arrays.asList(1, "Score", "points", java.sql.Types.BIGINT), Arrays.asList(column.getIndex(), column.getName(), column.getAlias(), column.getDataType()));
		// Without overrides the base column is used and the alias falls back to the name. A new
		// ColumnReference with a listed name still resolves to null, so lookup uses the listed
		// item itself rather than its name.
		assertEquals("Id", new ColumnResolver(items, null, null, base).resolve(null, items.get(0)).getAlias());
		assertNull(new ColumnResolver(items, null, null, base).resolve(null, new ColumnReference("Id")));
	}

	/**
	 * Connects with the given schema plus alternating name/value pairs, then asks the flags for
	 * the mode of the parsed statement on that request.
	 */
	static int mode(FetchModeFlags flags, String sql, String schema, String... props) throws Exception
	{
		Hashtable<String, Object> values = new Hashtable<String, Object>();
		values.put("schema", schema);
		for (int i = 0; i < props.length; i += 2) values.put(props[i], props[i + 1]);
		return flags.resolveMode(new ConnectionFactory().connect(new ConnectionProperties(values)).getRequest(), new StatementContext(null, SqlParser.parse(sql), null, null));
	}

	@Test
	void fetchModeFollowsMaxThreadsTheCommandAndPaging() throws Exception
	{
		// SHARED_MODE on the V5 schema gives MODE_SHARED with maxthreads 5, but MODE_NONE with
		// maxthreads 1, with sequential=true, or for a DROP. EXCLUSIVE_MODE on V4 adds MODE_PAGED
		// for LIMIT 0 but not for LIMIT 5.
		assertEquals(FetchModeFlags.MODE_SHARED, mode(FetchModeFlags.SHARED_MODE, "SELECT Id FROM Prospects", "SalesforcePardotV5", "maxthreads", "5"));
		assertEquals(FetchModeFlags.MODE_NONE, mode(FetchModeFlags.SHARED_MODE, "SELECT Id FROM Prospects", "SalesforcePardotV5", "maxthreads", "1"));
		assertEquals(FetchModeFlags.MODE_NONE, mode(FetchModeFlags.SHARED_MODE, "SELECT Id FROM Prospects", "SalesforcePardotV5", "sequential", "true"));
		assertEquals(FetchModeFlags.MODE_NONE, mode(FetchModeFlags.SHARED_MODE, "DROP TABLE Prospects", "SalesforcePardotV5"));
		assertEquals(FetchModeFlags.MODE_EXCLUSIVE | FetchModeFlags.MODE_PAGED, mode(FetchModeFlags.EXCLUSIVE_MODE, "SELECT Id FROM Prospects LIMIT 0", "SalesforcePardotV4"));
		assertEquals(FetchModeFlags.MODE_EXCLUSIVE, mode(FetchModeFlags.EXCLUSIVE_MODE, "SELECT Id FROM Prospects LIMIT 5", "SalesforcePardotV4"));
	}

	@Test
	void parameterCollectorListsNonEmptyEntriesButTheExcluded() throws Exception
	{
		ConfigSource config = new ConfigSource();
		config.set("Email", "a@b.com");
		config.set("Schema", "SalesforcePardotV4");
		config.set("Company", "");
		// "schema" excludes the "Schema" entry, and empty values are skipped. The result
		// alternates name and value, and when nothing is left it is null rather than an empty
		// list.
		ParameterCollector collector = new ParameterCollector(new String[]{"schema"});
		assertEquals(Arrays.asList("Email", "a@b.com"), collector.collectParams(config));
		config.set("Email", null);
		assertNull(collector.collectParams(config));
	}
}
