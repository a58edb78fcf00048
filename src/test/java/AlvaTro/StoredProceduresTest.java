package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.PardotStandIn;

class StoredProceduresTest
{
	/**
	 * Schema=SalesforcePardotV4 selects the schema that holds the procedures; removing it, as
	 * executeOnV5FindsNoProcedure does, leaves the default schema with none.
	 */
	static final String URL = "jdbc:salesforcepardot:Schema=SalesforcePardotV4;OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*";

	@BeforeAll
	static void start() throws Exception
	{
		PardotStandIn.start();
	}

	static boolean success(String sql) throws SQLException
	{
		// Each call opens and closes its own connection, so no state carries over between
		// statements.
		try (Connection c = DriverManager.getConnection(URL); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			assertEquals("Success", rs.getMetaData().getColumnLabel(1));
			assertTrue(rs.next());
			boolean success = rs.getBoolean("Success");
			// A second row would fail the test: a procedure call must produce exactly one result
			// row.
			assertFalse(rs.next());
			return success;
		}
	}

	static SQLException failure(String sql)
	{
		return assertThrows(SQLException.class, () -> success(sql));
	}

	@Test
	void sendEmailSendsToProspectByTemplateOrText() throws Exception
	{
		// Plain parameter names after EXECUTE and @-prefixed names after EXEC are both accepted.
		assertTrue(success("EXECUTE SendEmail CampaignId = 1, ProspectId = 2, EmailTemplateId = 1"));
		assertTrue(PardotStandIn.recorded.get(PardotStandIn.recorded.size() - 1).endsWith(" prospect 2"));
		assertTrue(success("EXEC SendEmail @CampaignId = 2, @ProspectEmail = 'grace@example.com', @TextContent = 'Tea & cakes 100%', @Name = 'n', @Subject = 's', @FromUserId = 1"));
		assertTrue(PardotStandIn.recorded.get(PardotStandIn.recorded.size() - 1).endsWith(" prospect 3"));
	}

	@Test
	void sendEmailRefusesMissingInputs()
	{
		// The checks run in order: the target prospect or list first, then the content, then the
		// sender, so each message names the first group left unsatisfied.
		assertEquals("One of the following should be specified: ProspectId or ProspectEmail or ListIDs", failure("EXECUTE SendEmail CampaignId = 1, EmailTemplateId = 1").getMessage());
		assertEquals("One of the following should be specified: EmailTemplateId or (TextContent & Name & Subject)", failure("EXECUTE SendEmail CampaignId = 1, ListIDs = '1', Name = 'n'").getMessage());
		// FromEmail without FromName and without FromUserId fails the sender check even though the
		// target and content are complete.
		assertEquals("One of the following should be specified: (FromEmail & FromName) or FromUserId", failure("EXECUTE SendEmail CampaignId = 1, ProspectId = 1, TextContent = 't', Name = 'n', Subject = 's', FromEmail = 'a@b.c'").getMessage());
		// A parameter name the procedure does not declare is refused with a message naming it.
		assertTrue(failure("EXECUTE SendEmail Campaign = 1").getMessage().contains("no parameter Campaign"));
	}

	@Test
	void unassignProspect() throws Exception
	{
		assertTrue(success("CALL UnassignProspect(ProspectId = 5)"));
		assertEquals("unassign prospect 5", PardotStandIn.recorded.get(PardotStandIn.recorded.size() - 1));
	}

	// Codes that PardotRequestHandler lists become ApiErrorException with the API's message; others stay as sent.
	@Test
	void errorResponsesAreClassifiedByCode()
	{
		SQLException e = failure("EXECUTE UnassignProspect ProspectId = 999");
		assertEquals("Invalid prospect ID", e.getMessage());
		assertInstanceOf(ApiErrorException.class, e.getCause());
		// CampaignId is not part of the local checks, so this call reaches the API, and the API's
		// own message comes back.
		e = failure("EXECUTE SendEmail ProspectId = 1, EmailTemplateId = 1");
		assertEquals("Invalid campaign ID", e.getMessage());
		assertInstanceOf(ApiErrorException.class, e.getCause());
		e = failure("EXECUTE SendEmail CampaignId = 1, ListIDs = '99', EmailTemplateId = 1");
		assertEquals("Invalid list ID 99", e.getMessage());
		// Code 5 is not among the listed codes, so the cause stays a plain ApiException carrying
		// that code.
		assertEquals("5", ((ApiException)e.getCause()).getCode());
		assertFalse(e.getCause() instanceof ApiErrorException);
	}

	@Test
	void proceduresAreNotTables() throws Exception
	{
		try (Connection c = DriverManager.getConnection(URL); Statement st = c.createStatement())
		{
			// Reuses the column helper from ViewsMetadataTest to collect every table name.
			assertFalse(ViewsMetadataTest.column(st.executeQuery("SELECT TableName FROM sys_tables"), "TableName").contains("SendEmail"));
			assertEquals("SendEmail is a stored procedure: run it with EXECUTE.", assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM SendEmail")).getMessage());
		}
	}

	@Test
	void executeOnV5FindsNoProcedure() throws Exception
	{
		try (Connection c = DriverManager.getConnection(URL.replace("Schema=SalesforcePardotV4;", "")); Statement st = c.createStatement())
		{
			assertEquals("Could not find the procedure: UnassignProspect.", assertThrows(SQLException.class, () -> st.executeQuery("EXECUTE UnassignProspect ProspectId = 5")).getMessage());
		}
	}
}
