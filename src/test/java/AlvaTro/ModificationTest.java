package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * INSERT, UPDATE, DELETE and GETDELETED on the v3/v4 API through the driver, against the Pardot stand-in.
 */
class ModificationTest
{
	/**
	 * Settings for the v4 schema; tests append more ;Name=value settings or remove the Schema
	 * setting to get the connection's default.
	 */
	static final String URL = "jdbc:salesforcepardot:Schema=SalesforcePardotV4;OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*";

	@BeforeAll
	static void start() throws Exception
	{
		stubs.PardotStandIn.start();
	}

	@AfterAll
	static void removeTheRowsOfTheseTests() throws Exception
	{
		statement("").executeUpdate("DELETE FROM Prospects WHERE Email LIKE '%5@example.com'");
	}

	static Statement statement(String extra) throws SQLException
	{
		// Each call opens a new connection, with extra appended to the URL as further settings.
		return DriverManager.getConnection(URL + extra).createStatement();
	}

	static List<String> column(Statement st, String sql) throws SQLException
	{
		List<String> values = new ArrayList<String>();
		// Only the first column of each row is read, so a query with no rows yields an empty list.
		try (ResultSet rs = st.executeQuery(sql))
		{
			while (rs.next()) values.add(rs.getString(1));
		}
		return values;
	}

	@Test
	void insertCreatesARowThatCanBeSelected() throws Exception
	{
		Statement st = statement("");
		// execute returns false when the statement yields an update count rather than a result
		// set; the ampersand in the last name must survive the round trip.
		assertFalse(st.execute("INSERT INTO Prospects (Email, FirstName, LastName) VALUES ('ins5@example.com', 'Ann', 'Lee & Sons')"));
		assertEquals(1, st.getUpdateCount());
		assertEquals(List.of("Lee & Sons"), column(st, "SELECT LastName FROM Prospects WHERE Email = 'ins5@example.com'"));
	}

	@Test
	void updateChangesTheRowOfTheKey() throws Exception
	{
		Statement st = statement("");
		st.executeUpdate("INSERT INTO Prospects (Email) VALUES ('upd5@example.com')");
		// The new row's Id is read back by email so the UPDATE can address it by key.
		String id = column(st, "SELECT Id FROM Prospects WHERE Email = 'upd5@example.com'").get(0);
		assertEquals(1, st.executeUpdate("UPDATE Prospects SET FirstName = 'Bo', Score = 7 WHERE Id = " + id));
		assertEquals(List.of("Bo"), column(st, "SELECT FirstName FROM Prospects WHERE Id = " + id + " AND Score = 7"));
	}

	@Test
	void deleteRemovesEveryRowTheWhereMatchesAndGetDeletedListsThem() throws Exception
	{
		Statement st = statement("");
		st.executeUpdate("INSERT INTO Prospects (Email, LastName) VALUES ('del5a@example.com', 'Gone5')");
		st.executeUpdate("INSERT INTO Prospects (Email, LastName) VALUES ('del5b@example.com', 'Gone5')");
		List<String> ids = column(st, "SELECT Id FROM Prospects WHERE LastName = 'Gone5'");
		// Both inserted rows match the WHERE, so the count is 2; repeating the DELETE matches
		// nothing and returns 0 instead of failing.
		assertEquals(2, st.executeUpdate("DELETE FROM Prospects WHERE LastName = 'Gone5'"));
		assertEquals(List.of(), column(st, "SELECT Id FROM Prospects WHERE LastName = 'Gone5'"));
		// GETDELETED may list other deleted rows as well, so only containment of the two ids is
		// checked.
		assertTrue(column(st, "GETDELETED FROM Prospects").containsAll(ids));
		assertEquals(0, st.executeUpdate("DELETE FROM Prospects WHERE LastName = 'Gone5'"));
	}

	@Test
	void theV5SchemaPostsPatchesAndDeletesJson() throws Exception
	{
		// Dropping the Schema setting makes this connection use its default schema.
		Statement st = DriverManager.getConnection(URL.replace("Schema=SalesforcePardotV4;", "")).createStatement();
		assertEquals(1, st.executeUpdate("INSERT INTO Prospects (Email, FirstName, IsDoNotEmail) VALUES ('v55@example.com', 'Vic', true)"));
		String id = column(st, "SELECT Id FROM Prospects WHERE Email = 'v55@example.com' AND IsDoNotEmail = true").get(0);
		assertEquals(1, st.executeUpdate("UPDATE Prospects SET FirstName = 'Victor' WHERE Email = 'v55@example.com'"));
		assertEquals(List.of("Victor"), column(st, "SELECT FirstName FROM Prospects WHERE Id = " + id));
		assertEquals(1, st.executeUpdate("DELETE FROM Prospects WHERE Id = " + id));
		assertTrue(column(st, "GETDELETED FROM Prospects").contains(id));
		// An unknown Id makes the UPDATE fail, and the server's message, here with the id
		// appended, becomes the SQLException message.
		assertEquals("Invalid prospect ID: 999", assertThrows(SQLException.class, () -> st.executeUpdate("UPDATE Prospects SET FirstName = 'x' WHERE Id = 999")).getMessage());
	}

	@Test
	void refusalsAndApiErrorsReachTheUser() throws Exception
	{
		// Readonly=true makes DELETE and UPDATE fail with SQLException, and the DELETE message
		// names the refused operation.
		Statement readonly = statement(";Readonly=true");
		assertEquals("The provider does not allow the \"DELETE\" operation.", assertThrows(SQLException.class, () -> readonly.executeUpdate("DELETE FROM Prospects WHERE Id = 3")).getMessage());
		assertThrows(SQLException.class, () -> readonly.executeUpdate("UPDATE Prospects SET FirstName = 'x' WHERE Id = 3"));
		Statement st = statement("");
		// A missing email, a text Score and an unknown Id each fail, and the API's message reaches
		// the caller as the SQLException message.
		assertEquals("The following parameters should be specified: email", assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO Prospects (FirstName) VALUES ('x')")).getMessage());
		assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("UPDATE Prospects SET Score = 'high' WHERE Id = 3")).getMessage().contains("Invalid value"));
		assertEquals("Invalid prospect ID", assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Prospects WHERE Id = 999")).getMessage());
	}

	@Test
	void aTableWithoutKeyCannotBeDeletedFrom() throws Exception
	{
		TableSchema table = new TableSchema("Notes");
		table.addColumn(new Column("Text", java.sql.Types.VARCHAR, false, new ConfigSource()));
		ConnectionProperties properties = new ConnectionProperties(new java.util.Hashtable<String, Object>());
		// The anonymous subclass returns the Notes schema for every table name, so DELETE FROM
		// Notes is resolved against a table whose only column is Text.
		Connection connection = new Connection(properties, null, new V4ConnectionHelper(properties, null))
		{
			public TableSchema getTable(String name, boolean required)
			{
				return table;
			}
		};
		// The command runs directly with an engine and the parsed statement and must throw
		// ApiException naming the table.
		Exception e = assertThrows(ApiException.class, () -> new DeleteCommand().execute(new BaseEngineImpl(), connection, (ModifyStatement)SqlParser.parse("DELETE FROM Notes")));
		assertEquals("The table \"Notes\" has no key column to delete rows by.", e.getMessage());
	}

	@Test
	void theKeyQueryCarriesTheWhereValuesAsParameters() throws Exception
	{
		ModifyStatement delete = (ModifyStatement)SqlParser.parse("DELETE FROM Prospects WHERE LastName = 'O''Hara' OR Score IN (1, 2) AND NOT Email IS NULL");
		// where turns the condition into bracketed SQL with ? markers and collects its literals as
		// parameters in order of appearance.
		SqlBuilder where = SqlBuilder.create().where(delete.getWhereClause().getCondition());
		// AND binds tighter than OR, so the IN and NOT IS NULL terms are grouped together; IS NULL
		// has no literal and adds no parameter.
		assertEquals(" WHERE ([LastName] = ? OR ([Score] IN (?, ?) AND NOT ([Email] IS NULL)))", where.toSql());
		List<String> values = new ArrayList<String>();
		for (Literal literal : where.getParameters()) values.add(literal.asString(null));
		// The doubled quote in 'O''Hara' is unescaped, and the IN list contributes one parameter
		// per value.
		assertEquals(List.of("O'Hara", "1", "2"), values);
		// Parsing the generated WHERE together with its parameters binds the first ? back to
		// O'Hara, so the Ids can be selected into [Prospects#Temp].
		FilterRequest read = SqlParser.parse("SELECT [Id] INTO [Prospects#Temp] FROM [Prospects]" + where.toSql(), where.getParameters());
		assertEquals("O'Hara", read.getCondition().getLeft().getValues().get(0).asString(null));
		// A ? with no parameters given, and an INSERT with fewer values than columns, are both
		// rejected by the parser.
		assertThrows(ApiException.class, () -> SqlParser.parse("SELECT Id FROM Prospects WHERE Id = ?"));
		assertThrows(ApiException.class, () -> SqlParser.parse("INSERT INTO Prospects (Email, FirstName) VALUES ('a@b.c')"));
	}
}
