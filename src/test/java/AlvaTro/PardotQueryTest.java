/*
 * Builds a SELECT step from a statement and connection settings, then checks the URL it prepares,
 * which conditions it hands to the API and which it leaves for the engine, and how paging moves
 * the offset. step fills default settings, overrides them with name/value pairs, resolves the
 * table through a connection and calls prepare so that query.url is set. url returns just that
 * URL.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * What the v3/v4 SELECT step sends: the URL built from a statement, and what is left for the engine.
 */
class PardotQueryTest
{
	static ProspectQueryStep step(String sql, String... props) throws Exception
	{
		Hashtable<String, Object> values = new Hashtable<String, Object>();
		values.put("schema", "SalesforcePardotV4");
		values.put("pagesize", "200");
		values.put("responsemode", "simple");
		// props holds alternating names and values; a pair replaces a default with the same name,
		// as schema does in the v3 case.
		for (int i = 0; i < props.length; i += 2) values.put(props[i], props[i + 1]);
		ConnectionProperties properties = new ConnectionProperties(values);
		Connection connection = new Connection(properties, null, new V4ConnectionHelper(properties, null));
		FilterRequest statement = SqlParser.parse(sql);
		ProspectQueryStep step = new ProspectQueryStep();
		step.init(new RequestContext(connection, statement, connection.getTable(statement.getTableName(), true), CommandType.SELECT));
		step.request.query.prepare();
		return step;
	}

	static String url(String sql, String... props) throws Exception
	{
		return step(sql, props).request.query.url;
	}

	@Test
	void equalityOnAReadPathReadsByKey() throws Exception
	{
		// An equality on id or email becomes a read by key in the path, with @ percent-encoded as
		// %40.
		assertEquals("https://pi.pardot.com/api/prospect/version/4/do/read/id/3?format=json", url("SELECT id, email FROM Prospects WHERE id = 3"));
		assertEquals("https://pi.pardot.com/api/prospect/version/4/do/read/email/a%40b.com?format=json", url("SELECT * FROM Prospects WHERE Email = 'a@b.com'"));
	}

	@Test
	void rangesBecomeStrictApiParameters() throws Exception
	{
		String url = url("SELECT Id FROM Prospects WHERE Id >= 3 AND CreatedAt <= '2024-01-05' AND UpdatedAt > '2024-02-01 10:00:00'");
		assertTrue(url.startsWith("https://pi.pardot.com/api/prospect/version/4/do/query?"), url);
		// The API bounds are strict, so Id >= 3 is sent as greater than 2, and CreatedAt <=
		// '2024-01-05' becomes before 2024-01-05 00:00:01. The strict > on UpdatedAt passes
		// through unchanged.
		assertTrue(url.contains("id_greater_than=2"), url);
		assertTrue(url.contains("created_before=2024-01-05%2000%3A00%3A01"), url);
		assertTrue(url.contains("updated_after=2024-02-01%2010%3A00%3A00"), url);
		// With no LIMIT or OFFSET, page size 200 and offset 0 come from the settings, and output
		// comes from responsemode.
		assertTrue(url.contains("limit=200&offset=0&output=simple"), url);
	}

	@Test
	void equalityOnARangeOnlyColumnBecomesTwoBounds() throws Exception
	{
		String url = url("SELECT Id FROM Prospects WHERE Score = 20");
		// Score = 20 becomes the bounds 19 and 21 around it, and a single-value IN on Campaigns Id
		// is handled the same way.
		assertTrue(url.contains("score_greater_than=19") && url.contains("score_less_than=21"), url);
		url = url("SELECT Id FROM Campaigns WHERE Id IN (7)");
		assertTrue(url.contains("id_greater_than=6") && url.contains("id_less_than=8"), url);
	}

	@Test
	void termsTheApiCannotTakeAreLeftToTheEngine() throws Exception
	{
		String url = url("SELECT Id FROM Prospects WHERE FirstName = 'Ann' OR Id > 2");
		// Under OR neither term is sent, and both are left for the engine.
		assertFalse(url.contains("id_greater_than") || url.contains("first_name"), url);
		url = url("SELECT Id FROM Prospects WHERE Grade <> 'A' AND Score < 50 AND Company LIKE 'x%'");
		// Within an AND, the supported Score < 50 is still sent, while <> on Grade and LIKE on
		// Company are not.
		assertTrue(url.contains("score_less_than=50") && !url.contains("grade") && !url.contains("company"), url);
	}

	@Test
	void sortLimitAndOffsetAreSentOnlyWhenTheWholeWhereIs() throws Exception
	{
		ProspectQueryStep step = step("SELECT Id FROM Prospects WHERE Id > 1 ORDER BY CreatedAt DESC LIMIT 5 OFFSET 10");
		String url = step.request.query.url;
		assertTrue(url.contains("sort_by=created_at&sort_order=descending") && url.contains("limit=5&offset=10"), url);
		// When the whole WHERE is sent, sort, LIMIT and OFFSET go to the API too, and the request
		// reports the cursor as applied and itself as complete.
		assertTrue(step.request.isCursorApplied() && step.request.isComplete());

		step = step("SELECT Id FROM Prospects WHERE FirstName = 'x' LIMIT 5 OFFSET 10");
		url = step.request.query.url;
		// One unsent term means the engine must filter rows, so LIMIT 5 OFFSET 10 is not passed on
		// and the default page is requested.
		assertTrue(url.contains("limit=200&offset=0"), url);
		assertFalse(step.request.isCursorApplied());

		url = url("SELECT Id FROM Prospects ORDER BY Company LIMIT 5 OFFSET 10");
		// Sorting by Company is not sent, so limit and offset also stay at the defaults.
		assertTrue(!url.contains("sort_by") && url.contains("limit=200&offset=0"), url);
	}

	@Test
	void nextPageStartsAfterThisOne() throws Exception
	{
		ProspectQueryStep step = step("SELECT Id FROM Prospects", "pagesize", "2");
		BaseRequest request = step.pager.nextRequest(step.request, null);
		// With pagesize 2 the next request moves the offset by one page, from 0 to 2.
		assertEquals("https://pi.pardot.com/api/prospect/version/4/do/query?format=json&limit=2&offset=2&output=simple", request.query.buildUrl());
		step.pager.startPage(request, 2);
		assertTrue(step.pager.hasNextPage());
		step.pager.startPage(request, 1);
		// A page as long as the page size allows another page, while a shorter page ends paging.
		assertFalse(step.pager.hasNextPage());
	}

	@Test
	void connectionSettingsReachTheRequest() throws Exception
	{
		// includemessage adds include_message, isdemoaccount switches to the demo host, and the v3
		// schema puts version 3 in the path.
		assertEquals("https://pi.demo.pardot.com/api/email/version/3/do/read/id/5?format=json&include_message=false",
			url("SELECT * FROM Emails WHERE Id = 5", "includemessage", "false", "isdemoaccount", "true", "schema", "SalesforcePardotV3"));
		String url = url("SELECT * FROM Prospects", "archived", "true", "responsemode", "Full");
		// archived is sent for Prospects but not for Campaigns, and responsemode Full is
		// lowercased as output=full.
		assertTrue(url.contains("archived=true") && url.contains("output=full"), url);
		assertFalse(url("SELECT * FROM Campaigns", "archived", "true").contains("archived"));
		Exception e = assertThrows(ApiException.class, () -> url("SELECT * FROM Emails"));
		// An Emails SELECT without an id condition fails, and OneToOneEmails is refused by name.
		assertEquals("One of the following should be specified: id", e.getMessage());
		e = assertThrows(ApiException.class, () -> url("SELECT * FROM OneToOneEmails"));
		assertEquals("The OneToOneEmails table is not supported.", e.getMessage());
	}
}
