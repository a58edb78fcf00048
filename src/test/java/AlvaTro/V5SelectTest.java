package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SELECT on the v5 tables (the default schema): through the driver against the stand-in, and what UrlBuilder sends.
 */
class V5SelectTest
{
	/**
	 * No Schema property is given, so the default v5 schema is used.
	 */
	static final String URL = "jdbc:salesforcepardot:OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*";

	@BeforeAll
	static void startStandIn() throws Exception
	{
		stubs.PardotStandIn.start();
	}

	/**
	 * Each extra property must start with ";" because it is joined straight onto URL; a SQL NULL
	 * shows up as the text "null".
	 */
	static List<String> rows(String sql, String... props) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		try (java.sql.Connection c = DriverManager.getConnection(URL + String.join("", props)); ResultSet r = c.createStatement().executeQuery(sql))
		{
			ResultSetMetaData m = r.getMetaData();
			while (r.next())
			{
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= m.getColumnCount(); i++) row.append(i > 1 ? "|" : "").append(r.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/**
	 * Holds the context from the most recent builder() call.
	 */
	static RequestContext context;

	static UrlBuilder builder(String sql) throws Exception
	{
		Hashtable<String, Object> values = new Hashtable<String, Object>();
		ConnectionProperties properties = new ConnectionProperties(values);
		Connection connection = PardotConnectorUtil.createConnection(properties, null);
		FilterRequest statement = SqlParser.parse(sql);
		context = new RequestContext(connection, statement, connection.getTable(statement.getTableName(), true), CommandType.SELECT);
		return PageHelper.createUrlBuilder(context, TableMetadata.getSettings(context.getConnection().getRequest(), statement.getTableName(), true), context);
	}

	static String url(String sql) throws Exception
	{
		UrlBuilder builder = builder(sql);
		return builder.buildUrl(context.getConnection().getRequest(), TableMetadata.getSettings(context.getConnection().getRequest(), context.getTable().getName(), true));
	}

	@Test
	void selectSendsWhatTheColumnsAllowAndTheEngineDoesTheRest() throws Exception
	{
		// Score is not sent to the API, so the OR is applied locally: only prospects 7 and 3 pass,
		// sorted by Id descending.
		assertEquals(List.of("7|Margaret", "3|Grace"), rows("SELECT Id, FirstName FROM Prospects WHERE Score > 200 OR Email = 'x' ORDER BY Id DESC"));
		assertEquals(List.of("5|Barbara|MIT"), rows("SELECT Id, FirstName, Company FROM Prospects WHERE Company = 'MIT' AND UpdatedAt >= '2024-04-01'"));
		assertEquals(List.of("3|grace@example.com"), rows("SELECT Id, Email FROM Prospects WHERE Id = 3"));
	}

	@Test
	void filtersSortAndFieldsInTheUrl() throws Exception
	{
		String url = url("SELECT FirstName FROM Prospects WHERE Email = 'a@b.c' AND Company = 'X' AND Id >= 3 AND UpdatedAt < '2024-04-01' AND Score > 1 ORDER BY Id DESC");
		assertTrue(url.startsWith("https://pi.pardot.com/api/v5/objects/prospects?"), url);
		// "@" is encoded as %40; Id >= 3 becomes idGreaterThanOrEqualTo, and the date <
		// '2024-04-01' becomes updatedAtBefore with midnight UTC added.
		assertTrue(url.contains("email=a%40b.c") && url.contains("idGreaterThanOrEqualTo=3") && url.contains("updatedAtBefore=2024-04-01T00%3A00%3A00Z"), url);
		// Id is requested along with the selected FirstName, giving fields=firstName,id, and ORDER
		// BY Id DESC becomes "id desc".
		assertTrue(url.contains("orderBy=id%20desc") && url.contains("fields=firstName%2Cid"), url);
		assertFalse(url.contains("company") || url.contains("score"), url);
		// Neither Id <> 2 nor ORDER BY FirstName can be sent; the URL keeps only the field list
		// and an "id asc" order.
		assertEquals("https://pi.pardot.com/api/v5/objects/prospects?fields=firstName%2Cid&orderBy=id%20asc", url("SELECT FirstName FROM Prospects WHERE Id <> 2 ORDER BY FirstName"));
	}

	@Test
	void equalityOnTheKeyReadsOneObject() throws Exception
	{
		UrlBuilder builder = builder("SELECT Id FROM Prospects WHERE Id = 4");
		// Equality on the key becomes a path segment, /prospects/4, with no filter parameters.
		assertEquals("https://pi.pardot.com/api/v5/objects/prospects/4?fields=id", builder.buildUrl(context.getConnection().getRequest(), TableMetadata.getSettings(context.getConnection().getRequest(), "Prospects", true)));
		assertTrue(builder.usesNaturalPaging());
	}

	@Test
	void pagesFollowNextPageUrlOrTheIdFilter() throws Exception
	{
		// All seven prospects arrive across pages of at most two rows.
		assertEquals(List.of("1", "2", "3", "4", "5", "6", "7"), rows("SELECT Id FROM Prospects", ";Pagesize=2"));
		// the stand-in gives visitor page views no page links: the next page is asked with idGreaterThan
		assertEquals(List.of("1|Home", "2|Pricing", "3|Docs"), rows("SELECT Id, Title FROM VisitorsPageViews", ";Pagesize=2"));
		assertEquals(List.of("1|Stand-in Co|Advanced"), rows("SELECT Id, Company, Level FROM Account"));
	}

	@Test
	void listEmailTablesCopyTheParentIntoEachChildRow() throws Exception
	{
		// Each row repeats the parent list email's Id and name before the child list's columns;
		// list 3 appears under both emails.
		assertEquals(List.of("1|May newsletter|1|1|Newsletter", "1|May newsletter|1|3|Hot Leads", "2|Webinar invite|3|3|Hot Leads"), rows("SELECT * FROM ListEmailRecipients"));
		assertEquals(List.of("1|2|Do Not Mail"), rows("SELECT ListEmailId, Id, Name FROM EmailSuppressionList WHERE ListEmailId = 1"));
		// The second sender has no address, so that column reads as "null".
		assertEquals(List.of("1|general_user|admin@standin.test", "2|assigned_user|null"), rows("SELECT EmailId, Type, Address FROM SenderOptions"));
	}
}
