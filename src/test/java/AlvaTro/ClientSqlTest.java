/*
 * Runs SQL through DriverManager against the in-process service that PardotStandIn.start()
 * launches once before the tests. Each result becomes a list of strings: a header of label:type
 * pairs joined by '|', then the data rows.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SQL the engine runs itself, through the driver against the Pardot stand-in: CAST, DISTINCT, GROUP BY with
 * aggregates and HAVING, DROP TABLE's refusal.
 */
class ClientSqlTest
{
	@BeforeAll
	static void standIn() throws Exception
	{
		stubs.PardotStandIn.start();
	}

	/**
	 * Opens a new connection for every query and closes it, along with the statement and result
	 * set, by try-with-resources. The header is built from metadata. The result set and the list
	 * holding the header then go to SelectTest.rows, whose return value is the result.
	 */
	static List<String> rows(String sql) throws Exception
	{
		try (java.sql.Connection c = DriverManager.getConnection("jdbc:salesforcepardot:Schema=SalesforcePardotV4;OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*");
			Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql))
		{
			List<String> rows = new ArrayList<String>();
			StringBuilder head = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) head.append(i > 1 ? "|" : "").append(rs.getMetaData().getColumnLabel(i)).append(':').append(rs.getMetaData().getColumnTypeName(i));
			rows.add(head.toString());
			return SelectTest.rows(rs, rows);
		}
	}

	@Test
	void castConvertsTheSelectList() throws Exception
	{
		// In the expected row the decimal(6,2) cast pads to two places (85.00). timestamp(5) cuts
		// the seven-digit fraction 1234567 to 12345, not rounding it to 12346. The 32-digit hex
		// string gains UUID dashes. A CAST without an alias is labelled by its own expression
		// text.
		assertEquals(Arrays.asList("Id:INTEGER|CAST(Score AS decimal(6,2)):DECIMAL|d:DATE|v:VARCHAR|ts:TIMESTAMP|g:VARCHAR",
			"2|85.00|2024-01-12|2024-01-12 11:30:00|2024-01-02 10:11:12.12345|01234567-89ab-cdef-0123-456789abcdef"),
			rows("SELECT Id, CAST(Score AS decimal(6,2)), CAST(CreatedAt AS date) AS d, CAST(CreatedAt AS varchar) AS v, "
				+ "CAST('2024-01-02 10:11:12.1234567' AS timestamp(5)) ts, CAST('0123456789abcdef0123456789abcdef' AS uuid) g FROM Prospects WHERE Id = 2"));
		// The refusal message names the rejected precision.
		SQLException e = assertThrows(SQLException.class, () -> rows("SELECT CAST(Score AS decimal(2,1)) FROM Prospects WHERE Id = 1"));
		assertEquals("The precision '2' specified in the CAST function is invalid.", e.getMessage());
		// The metadata of a DECIMAL(8,3) cast reports precision 8 and scale 3 as written.
		try (java.sql.Connection c = DriverManager.getConnection(DriverTest.URL); ResultSet rs = c.createStatement().executeQuery("SELECT CAST(Score AS DECIMAL(8,3)) FROM Prospects WHERE Id = 1"))
		{
			assertEquals(List.of(8, 3), List.of(rs.getMetaData().getPrecision(1), rs.getMetaData().getScale(1)));
		}
	}

	@Test
	void distinctReturnsEachRowOnce() throws Exception
	{
		// The descending sort is string order: 'C' comes before 'A+', and 'A+' before 'A' because
		// it is longer with the same first character.
		assertEquals(Arrays.asList("Grade:VARCHAR", "C", "A+", "A"), rows("SELECT DISTINCT Grade FROM Prospects WHERE Score > 100 OR Id = 4 ORDER BY Grade DESC LIMIT 3"));
	}

	@Test
	void groupByAggregatesEachGroupAndHavingFiltersThem() throws Exception
	{
		// HAVING can test an aggregate missing from the select list (MIN(Score)), and only
		// campaigns 1 and 3 pass. COUNT and SUM report BIGINT.
		assertEquals(Arrays.asList("CampaignId:VARCHAR|COUNT(*):BIGINT|total:BIGINT|MAX(Grade):VARCHAR", "1|3|515|B", "3|2|245|B"),
			rows("SELECT CampaignId, COUNT(*), SUM(Score) AS total, MAX(Grade) FROM Prospects GROUP BY CampaignId HAVING COUNT(*) > 1 AND MIN(Score) > 50"));
		// Without GROUP BY the filtered rows form one group. COUNT(Score) counts 6 non-null
		// scores, and AVG reports DECIMAL: 920 / 6 = 153.333….
		assertEquals(Arrays.asList("COUNT(Score):BIGINT|AVG(Score):DECIMAL", "6|153.3333333333333"), rows("SELECT COUNT(Score), AVG(Score) FROM Prospects WHERE Id > 1"));
	}

	@Test
	void dropTableIsRefused() throws Exception
	{
		SQLException e = assertThrows(SQLException.class, () -> rows("DROP TABLE Prospects"));
		// DROP is refused by the driver with the operation quoted in the message.
		assertEquals("The provider does not allow the \"DROP\" operation.", e.getMessage());
	}

	@Test
	void systemTablesTakeDistinctAndAggregates() throws Exception
	{
		// System tables also take aggregates and DISTINCT. LIKE 'P%' keeps two tables, ordered
		// ProspectAccounts before Prospects, with their column counts.
		assertEquals(Arrays.asList("COUNT(*):BIGINT", "20"), rows("SELECT COUNT(*) FROM sys_tables"));
		assertEquals(Arrays.asList("TableName:VARCHAR|COUNT(*):BIGINT", "ProspectAccounts|4", "Prospects|26"), rows("SELECT TableName, COUNT(*) FROM sys_tablecolumns WHERE TableName LIKE 'P%' GROUP BY TableName"));
		assertEquals(Arrays.asList("TableName:VARCHAR", "Visitors", "VisitorsPageViews"), rows("SELECT DISTINCT TableName FROM sys_tablecolumns WHERE TableName LIKE 'Visitors%'"));
	}
}
