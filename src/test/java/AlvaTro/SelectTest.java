package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SELECT on the v3/v4 API through DriverManager against the stand-in's prospects (ids 1-7).
 */
class SelectTest
{
	@BeforeAll
	static void standIn() throws Exception
	{
		DriverTest.standIn();
	}

	static List<String> query(String sql, String... settings) throws SQLException
	{
		try (java.sql.Connection c = DriverManager.getConnection(DriverTest.URL + String.join("", settings)); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql))
		{
			return rows(rs, new ArrayList<String>());
		}
	}

	static List<String> rows(ResultSet rs, List<String> rows) throws SQLException
	{
		while (rs.next())
		{
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.append(i > 1 ? "|" : "").append(rs.getString(i));
			rows.add(row.toString());
		}
		return rows;
	}

	@Test
	void serverCertificateCheckedAgainstTheTrustStore() throws Exception
	{
		String url = DriverTest.URL.replace(";SSLServerCert=*", ";UsePlatformSSLValidator=true;JavaTrustStoreType=PKCS12;JavaTrustStorePassword=changeit;JavaTrustStorePath=");
		try (java.sql.Connection c = DriverManager.getConnection(url + "stubs/standin-tls.p12"))
		{
			assertTrue(c.createStatement().executeQuery("SELECT Id FROM Prospects WHERE Id = 3").next());
		}
		try (java.sql.Connection c = DriverManager.getConnection(url + "src/test/resources/AlvaTro/tls-test.p12"))
		{
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Id FROM Prospects WHERE Id = 3"));
			assertTrue(e.getMessage().contains("SSLHandshakeException"), e.getMessage());
		}
	}

	@Test
	void serverCertificateGivenBySslServerCert() throws Exception
	{
		Path pem = Files.createTempFile("standin", ".pem");
		KeyStore store = KeyStore.getInstance(new File("stubs/standin-tls.p12"), "changeit".toCharArray());
		Files.writeString(pem, "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(store.getCertificate("standin").getEncoded()) + "\n-----END CERTIFICATE-----\n");
		String url = DriverTest.URL.replace("SSLServerCert=*", "SSLServerCert=");
		for (String cert : new String[] { pem.toString(), Files.readString(pem) })
		{
			try (java.sql.Connection c = DriverManager.getConnection(url + cert))
			{
				assertEquals(List.of("3"), rows(c.createStatement().executeQuery("SELECT Id FROM Prospects WHERE Id = 3"), new ArrayList<String>()));
			}
		}
		try (java.sql.Connection c = DriverManager.getConnection(url + Files.readString(Path.of(TlsTestServer.CERT))))
		{
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Id FROM Prospects WHERE Id = 3"));
			assertTrue(e.getMessage().contains("is not the one SSLServerCert accepts"), e.getMessage());
		}
		try (java.sql.Connection c = DriverManager.getConnection(DriverTest.URL.replace("Schema=SalesforcePardotV4;", "")))
		{
			assertEquals(1, c.createStatement().executeUpdate("UPDATE Campaigns SET Name = 'Website' WHERE Id = 1"));
		}
		ConfigSource anyCert = new ConfigSource();
		anyCert.set("sslservercert", "*");
		HttpRequest patch = new HttpRequest(anyCert, new RequestSettings());
		patch.setUrl("https://127.0.0.1/api/v5/objects/campaigns/1");
		patch.setMethod("PATCH");
		assertEquals(401, patch.exchange(null));
	}

	@Test
	void selectByKey() throws Exception
	{
		assertEquals(List.of("3|grace@example.com"), query("SELECT id, email FROM Prospects WHERE id = 3"));
		assertEquals(List.of("Ada"), query("SELECT FirstName FROM Prospects WHERE Email = 'ada@example.com'"));
		assertEquals(List.of(), query("SELECT Id FROM Prospects WHERE Id = 3 LIMIT 1 OFFSET 1"));
	}

	@Test
	void dateRangeOrderLimitAndOffset() throws Exception
	{
		assertEquals(List.of("2", "3", "4"), query("SELECT Id FROM Prospects WHERE CreatedAt >= '2024-01-12 11:30:00' AND CreatedAt < '2024-03-01'"));
		assertEquals(List.of("5", "4"), query("SELECT Id FROM Prospects ORDER BY CreatedAt DESC LIMIT 2 OFFSET 2"));
		assertEquals(List.of("4", "2", "6"), query("SELECT Id FROM Prospects WHERE Score < 130 ORDER BY Score LIMIT 3 OFFSET 0"));
	}

	@Test
	void termsNotSentAreAppliedByTheEngine() throws Exception
	{
		assertEquals(List.of("2|Alan", "3|Grace"), query("SELECT Id, FirstName FROM Prospects WHERE FirstName LIKE 'a%' AND Id > 1 OR Id = 3 ORDER BY Id"));
		assertEquals(List.of("7", "6"), query("SELECT Id FROM Prospects WHERE LastName <> 'x' ORDER BY Id DESC LIMIT 2"));
		assertEquals(List.of("3", "5"), query("SELECT Id FROM Prospects WHERE Email IN ('grace@example.com', 'barbara@example.com') LIMIT 5 OFFSET 0"));
	}

	@Test
	void queryOverSeveralPages() throws Exception
	{
		assertEquals(List.of("2", "3", "4", "5", "6", "7"), query("SELECT Id FROM Prospects WHERE Id > 1", ";Pagesize=2"));
		assertEquals(List.of("4", "5"), query("SELECT Id FROM Prospects LIMIT 2 OFFSET 3", ";Pagesize=2"));
		assertEquals(2, query("SELECT Id FROM Prospects", ";Pagesize=2;MaxRows=2").size());
		assertEquals(5, query("SELECT Id FROM Prospects", ";Pagesize=2;MaxRows=5").size());
		assertEquals(List.of("7"), query("SELECT Id FROM Prospects WHERE Score >= 300.0", ";Pagesize=2;MaxRows=1"));
	}

	@Test
	void maxRowsLeavesAggregatesWhole() throws Exception
	{
		assertEquals(List.of("7"), query("SELECT COUNT(*) FROM Prospects", ";Pagesize=2;MaxRows=3"));
		assertEquals(7, query("SELECT Id, COUNT(*) FROM Prospects GROUP BY Id", ";Pagesize=2;MaxRows=3").size());
	}

	@Test
	void decimalLiteralsAgainstWholeNumberColumns() throws Exception
	{
		assertEquals(List.of("7|310"), query("SELECT Id, Score FROM Prospects WHERE Score >= 300.0"));
		assertEquals(List.of("2|85"), query("SELECT Id, Score FROM Prospects WHERE Score = 85.0"));
	}

	@Test
	void optionsAndUnsupportedTables() throws Exception
	{
		assertEquals(List.of("Welcome Ada|Hello Ada"), query("SELECT Name, MessageText FROM Emails WHERE Id = 1"));
		assertEquals(List.of("Welcome Ada|null"), query("SELECT Name, MessageText FROM Emails WHERE Id = 1", ";IncludeMessage=false"));
		assertEquals(List.of(), query("SELECT Id FROM Prospects", ";Archived=true"));
		assertEquals("The EmailClicks table is not supported.", assertThrows(SQLException.class, () -> query("SELECT * FROM EmailClicks")).getMessage());
	}

	@Test
	void apiAndStatementErrors()
	{
		assertEquals("access_token is invalid, unknown, or malformed", assertThrows(SQLException.class, () -> query("SELECT Id FROM Prospects", ";OAuthAccessToken=bad")).getMessage());
		assertTrue(assertThrows(SQLException.class, () -> query("SELECT Id FROM Prospects WHERE Id = 99")).getMessage().contains("Invalid prospect ID"));
		assertEquals("Could not find the column Nope in the table Prospects.", assertThrows(SQLException.class, () -> query("SELECT Nope FROM Prospects")).getMessage());
		assertEquals("Could not find the table: Nope.", assertThrows(SQLException.class, () -> query("SELECT * FROM Nope")).getMessage());
		assertTrue(assertThrows(SQLException.class, () -> query("SELECT Id FROM Prospects WHERE")).getMessage().startsWith("Malformed SQL statement"));
	}

	@Test
	void metadataForSqlline() throws Exception
	{
		try (java.sql.Connection c = DriverManager.getConnection(DriverTest.URL); Statement s = c.createStatement())
		{
			assertTrue(s.execute("SELECT Id AS Key, CreatedAt FROM Prospects WHERE Id = 1"));
			ResultSet rs = s.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			assertEquals("Key", md.getColumnLabel(1));
			assertEquals("Id", md.getColumnName(1));
			assertEquals(Types.INTEGER, md.getColumnType(1));
			assertEquals("Prospects", md.getTableName(2));
			assertTrue(rs.next());
			assertEquals(1, rs.getInt("Key"));
			assertEquals(Timestamp.valueOf("2024-01-05 10:00:00"), rs.getTimestamp(2));
			assertFalse(s.getMoreResults());
			assertEquals(-1, s.getUpdateCount());
			DatabaseMetaData meta = c.getMetaData();
			assertEquals(DriverTest.URL, meta.getURL());
			assertEquals("23.0", meta.getDriverVersion());
			assertTrue(meta.getTables(null, null, "Prospects", null).next());
		}
	}
}
