/*
 * Builds a seven-row Prospects table in memory and rewrites grouped queries with
 * GroupingAggregateRule. Both the original and the rewritten block are evaluated with
 * QueryEvaluator and WorkingTable so their rows can be compared. run evaluates a subquery source
 * first and turns its result into a string-valued table for the outer block. shape prints each
 * column as text>alias so the rewritten select lists can be checked.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * GroupingAggregateRule splits a grouped aggregate into an outer block over an inner one; WorkingTable run on
 * each block in turn gives the groups of the engine's own GROUP BY.
 */
class GroupingAggregateRuleTest
{
	private static final TableSchema PROSPECTS = new TableSchema("Prospects");
	private static final List<ColumnMap> ROWS = new ArrayList<ColumnMap>();

	static
	{
		PROSPECTS.addColumn(new Column("CampaignId", Types.VARCHAR, false, new ConfigSource()));
		PROSPECTS.addColumn(new Column("Score", Types.INTEGER, false, new ConfigSource()));
		// Each pair is campaign:score, giving campaign 1 three rows, 2 two and 3 two; "2:" has no
		// score, so that row's Score is null.
		for (String pair : "1:100 1:40 2:70 1:375 3:200 3:45 2:".split(" "))
		{
			ColumnMap row = new ColumnMap();
			row.put("CampaignId", pair.split(":")[0]);
			// Splitting "2:" on ':' yields one element, so the null branch must be chosen before
			// index 1 is read.
			row.put("Score", pair.endsWith(":") ? null : pair.split(":")[1]);
			ROWS.add(row);
		}
	}

	@Test
	void innerAggregatesPerGroupAndOuterRollsUpToTheEngineGroups() throws Exception
	{
		String sql = "SELECT CampaignId, COUNT(*), SUM(Score) AS total, MAX(Score) FROM Prospects GROUP BY CampaignId";
		QueryBlock outer = rewrite(sql);
		QueryBlock inner = (QueryBlock)outer.getTable().getQuery();
		// The outer block re-aggregates the inner results as SUM of the inner COUNT(*), SUM of
		// total and MAX of MAX, under the original labels.
		assertEquals(Arrays.asList("CampaignId>null", "SUM(COUNT(*))>COUNT(*)", "SUM(total)>total", "MAX(MAX(Score))>MAX(Score)"), shape(outer.getColumns()));
		assertEquals(Arrays.asList("CampaignId>CampaignId", "COUNT(*)>COUNT(*)", "SUM(Score)>total", "MAX(Score)>MAX(Score)"), shape(inner.getColumns()));
		// Each original label maps to a generated output name.
		assertEquals(Arrays.asList("CampaignId>HPC01234567890", "COUNT(*)>HPC01234567891", "total>HPC01234567892", "MAX(Score)>HPC01234567893"), shape(outer.getOutputColumns()));
		// Only the outer block is timed Immediate, and the inner one reads Prospects directly
		// rather than a subquery.
		assertEquals(Arrays.asList(QueryBlock.Timing.Immediate, QueryBlock.Timing.None, "Prospects", false), Arrays.asList(outer.getTiming(), inner.getTiming(), inner.getTableName(), inner.getTable().isSubquery()));
		assertSameGroups(sql, 3);
		assertSameGroups("SELECT CampaignId, COUNT(Score), MIN(Score) FROM Prospects WHERE Score > 41 GROUP BY CampaignId HAVING COUNT(*) > 1 AND MAX(Score) < 300", 1);
	}

	@Test
	void onlyGroupedRollUpsOfOneTableAreSplit() throws Exception
	{
		// The rule is off unless asked for. rewrite returns null with no GROUP BY, for AVG in the
		// select list or HAVING, and when a selected column is not grouped. An average cannot be
		// rebuilt by summing partial averages.
		assertFalse(new GroupingAggregateRule(null).appliesByDefault());
		assertNull(rewrite("SELECT COUNT(*) FROM Prospects"));
		assertNull(rewrite("SELECT CampaignId, AVG(Score) FROM Prospects GROUP BY CampaignId"));
		assertNull(rewrite("SELECT CampaignId FROM Prospects GROUP BY CampaignId HAVING AVG(Score) > 1"));
		assertNull(rewrite("SELECT Score, COUNT(*) FROM Prospects GROUP BY CampaignId"));
	}

	private static QueryBlock rewrite(String sql) throws Exception
	{
		RewriteContext context = new RewriteContext(SqlParser.parse(sql));
		return (QueryBlock)new GroupingAggregateRule(context).rewrite(context, new RewriteOptions());
	}

	private static void assertSameGroups(String sql, int groups) throws Exception
	{
		// The unrewritten statement's rows are taken in select order; the rewritten rows are
		// reordered through the output names so the two lists line up.
		List<String> expected = rows(run((SelectStatement)SqlParser.parse(sql)), null);
		QueryBlock block = rewrite(sql);
		assertEquals(groups, expected.size());
		assertEquals(expected, rows(run(block), block.getOutputColumns()));
	}

	private static WorkingTable run(SelectStatement block) throws Exception
	{
		AliasedSource from = block.getTable();
		TableSchema table = PROSPECTS;
		List<ColumnMap> rows = ROWS;
		// A subquery source is evaluated first. Its column labels and types form a new table, and
		// its values are turned into strings to match the string rows the evaluator reads from
		// ROWS.
		if (from.isSubquery())
		{
			WorkingTable inner = run(from.getQuery());
			table = new TableSchema(from.getName());
			for (Column column : inner.getColumns()) table.addColumn(new Column(column.getLabel(), column.getDataType(), false, new ConfigSource()));
			rows = new ArrayList<ColumnMap>();
			for (Object[] values : inner.getRows())
			{
				ColumnMap row = new ColumnMap();
				for (int i = 0; i < values.length; i++) row.put(inner.getColumns()[i].getLabel(), ValueUtil.converter.asString(values[i]));
				rows.add(row);
			}
		}
		return WorkingTable.build(block, table, new QueryEvaluator().evaluate(block, table, rows), null);
	}

	private static List<String> rows(WorkingTable table, List<ColumnItem> outputs)
	{
		List<String> rows = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		for (Column column : table.getColumns()) labels.add(column.getLabel());
		for (Object[] values : table.getRows())
		{
			List<String> row = new ArrayList<String>();
			// With outputs given, each output name is looked up among the table labels to pick the
			// value for that position.
			for (int i = 0; i < (outputs == null ? values.length : outputs.size()); i++) row.add(String.valueOf(values[outputs == null ? i : labels.indexOf(outputs.get(i).getName())]));
			rows.add(String.join("|", row));
		}
		return rows;
	}

	private static List<String> shape(List<? extends Cursor> columns)
	{
		List<String> shape = new ArrayList<String>();
		// Function calls print their text and other items their name; every entry is cast to
		// ColumnItem for its alias.
		for (Cursor column : columns) shape.add((column instanceof FunctionCall ? ((FunctionCall)column).getText() : ((ColumnItem)column).getName()) + ">" + ((ColumnItem)column).getAlias());
		return shape;
	}
}
