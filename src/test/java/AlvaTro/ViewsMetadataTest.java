package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewsMetadataTest
{
	static final String URL = "jdbc:salesforcepardot:Schema=SalesforcePardotV4;OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*";

	/**
	 * JUnit gives each test a fresh directory, so view files never carry over between tests.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception
	{
		stubs.PardotStandIn.start();
	}

	/**
	 * Consumes the result set from its current position to the end.
	 */
	static List<String> column(ResultSet rs, String name) throws SQLException
	{
		List<String> values = new ArrayList<String>();
		while (rs.next()) values.add(rs.getString(name));
		return values;
	}

	@Test
	void viewsFromTheFileAndLocalViewStatements() throws Exception
	{
		Path file = dir.resolve("views.json");
		// The file maps each view name to an object with its SELECT in "query".
		Files.writeString(file, "{ \"HighScore\": { \"query\": \"SELECT Id, Score FROM Prospects WHERE Score > 100\" } }");
		try (Statement st = DriverManager.getConnection(URL + ";UserDefinedViews=" + file).createStatement())
		{
			// Prospects 7, 3, 5 and 1 score above 100; they come back ordered by score, highest
			// first.
			assertEquals(List.of("7", "3", "5", "1"), column(st.executeQuery("SELECT Id FROM UserViews.HighScore ORDER BY Score DESC"), "Id"));
			// Only prospect 3's email starts with "grace".
			st.execute("CREATE LOCAL VIEW Grace AS SELECT Id, Email FROM Prospects WHERE Email LIKE 'grace%'");
			assertEquals(List.of("3"), column(st.executeQuery("SELECT * FROM Grace"), "Id"));
			// ALTER replaces the view's query, so the same name now returns prospect 1.
			st.execute("ALTER LOCAL VIEW Grace AS SELECT Id, FirstName FROM Prospects WHERE Id = 1");
			assertEquals(List.of("Ada"), column(st.executeQuery("SELECT FirstName FROM Grace"), "FirstName"));
			st.execute("DROP LOCAL VIEW Grace");
			// After the drop, the file no longer mentions Grace, while the view defined in the
			// file remains.
			assertFalse(Files.readString(file).contains("Grace"));
			assertTrue(Files.readString(file).contains("HighScore"));
			// A column list on CREATE LOCAL VIEW is refused; dropping a view that is gone and
			// creating one with an unparsable query both raise SQLException.
			SQLException e = assertThrows(SQLException.class, () -> st.execute("CREATE LOCAL VIEW Bad (a) AS SELECT Id FROM Prospects"));
			assertEquals("The user defined view does not support create view with columns.", e.getMessage());
			assertThrows(SQLException.class, () -> st.execute("DROP LOCAL VIEW Grace"));
			assertThrows(SQLException.class, () -> st.execute("CREATE LOCAL VIEW Bad AS SELECT FROM"));
		}
	}

	@Test
	void metadataFromTheSchemaFile() throws Exception
	{
		Path file = dir.resolve("views.json");
		Files.writeString(file, "{ \"HighScore\": { \"query\": \"SELECT Id, Score AS Points FROM Prospects\" } }");
		// Tables=Prospects,Lists limits the tables listed; views are listed after the tables.
		java.sql.Connection conn = DriverManager.getConnection(URL + ";UserDefinedViews=" + file + ";Tables=Prospects,Lists");
		Statement st = conn.createStatement();
		// The tables come back as Lists then Prospects, which is not the order given in Tables.
		assertEquals(List.of("Lists", "Prospects", "HighScore"), column(st.executeQuery("SELECT * FROM sys_tables"), "TableName"));
		// The alias Points is the view's column name, not Score.
		assertEquals(List.of("Id", "Points"), column(st.executeQuery("SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'HighScore'"), "ColumnName"));
		DatabaseMetaData md = conn.getMetaData();
		// Among the two allowed tables, the pattern "Pro%" matches only Prospects.
		assertEquals(List.of("Prospects"), column(md.getTables(null, "SalesforcePardotV4", "Pro%", new String[] { "TABLE" }), "TABLE_NAME"));
		assertEquals(List.of("HighScore"), column(md.getTables(null, null, "%", new String[] { "VIEW" }), "TABLE_NAME"));
		// The catalog Acme is accepted; Id is an INTEGER in ordinal position 1, and only one
		// column matches.
		ResultSet rs = md.getColumns("Acme", null, "Prospects", "Id");
		assertTrue(rs.next());
		assertEquals(java.sql.Types.INTEGER, rs.getInt("DATA_TYPE"));
		assertEquals(1, rs.getInt("ORDINAL_POSITION"));
		assertFalse(rs.next());

		// Views=Other names no view in the file, so HighScore is hidden, and with
		// BrowsableSchemas=UserViews only that schema is listed and sys_tables comes back empty.
		Statement hidden = DriverManager.getConnection(URL + ";UserDefinedViews=" + file + ";Views=Other;BrowsableSchemas=UserViews").createStatement();
		assertEquals(List.of(), column(hidden.executeQuery("SELECT * FROM sys_tables"), "TableName"));
		assertEquals(List.of("UserViews"), column(hidden.executeQuery("SELECT * FROM sys_schemas"), "SchemaName"));

		// Dropping Schema selects v5, where Tables=Account leaves that one table.
		Statement v5 = DriverManager.getConnection(URL.replace("Schema=SalesforcePardotV4;", "Tables=Account;")).createStatement();
		assertEquals(List.of("Account"), column(v5.executeQuery("SELECT * FROM sys_tables"), "TableName"));
	}

	@Test
	void schemaFileOfOurOwnInLocation() throws Exception
	{
		// A file named after the schema, placed in Location, defines the tables: here Leads maps
		// to prospect objects, Id is the filterable key backed by id, and Mail is backed by email.
		Files.writeString(dir.resolve("SalesforcePardotV4.json"), "{ \"Leads\": { \"other:object\": \"prospect\", \"columns\": { \"Id\": {\"type\": \"INTEGER\", \"other:filterable\": \"true\", \"other:internalname\": \"id\", \"key\": \"true\"}, \"Mail\": {\"other:internalname\": \"email\"} } } }");
		Statement st = DriverManager.getConnection(URL + ";Location=" + dir).createStatement();
		assertEquals(List.of("Leads"), column(st.executeQuery("SELECT * FROM sys_tables"), "TableName"));
		// Id = 3 reads prospect 3, whose email comes back under the Mail column.
		assertEquals(List.of("grace@example.com"), column(st.executeQuery("SELECT Mail FROM Leads WHERE Id = 3"), "Mail"));
		// The built-in Prospects table is gone once the schema file is used.
		assertEquals("Could not find the table: Prospects.", assertThrows(SQLException.class, () -> st.executeQuery("SELECT Id FROM Prospects")).getMessage());
	}

	@Test
	void aBadViewLeavesTheOtherColumns() throws Exception
	{
		Statement st = DriverManager.getConnection(URL + ";UserDefinedViews=" + dir.resolve("views.json")).createStatement();
		// A view over a missing table is still created; sys_tablecolumns for Campaigns still lists
		// its columns, and only querying the view reports the missing table.
		st.execute("CREATE LOCAL VIEW NoTableView AS SELECT Id FROM NoSuchTable");
		assertEquals(List.of("Id", "Name", "Cost", "CreatedAt", "UpdatedAt"), column(st.executeQuery("SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'Campaigns'"), "ColumnName"));
		assertEquals("Could not find the table: NoSuchTable.", assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM NoTableView")).getMessage());
	}

	@Test
	void catalogsSchemasTableTypesKeysAndProcedures() throws Exception
	{
		DatabaseMetaData md = DriverManager.getConnection(URL + ";BrowsableSchemas=SalesforcePardotV4").getMetaData();
		assertEquals(List.of("Acme"), column(md.getCatalogs(), "TABLE_CAT"));
		assertEquals(List.of("SalesforcePardotV4"), column(md.getSchemas("Acme", "%V4"), "TABLE_SCHEM"));
		// Only TABLE and VIEW are reported as table types.
		assertEquals(List.of("TABLE", "VIEW"), column(md.getTableTypes(), "TABLE_TYPE"));
		assertEquals(List.of("Id"), column(md.getPrimaryKeys(null, null, "Prospects"), "COLUMN_NAME"));
		// Procedure names come back in name order.
		assertEquals(List.of("SendEmail", "UnassignProspect"), column(md.getProcedures(null, null, "%"), "PROCEDURE_NAME"));
		// The default v5 schema lists no procedures, even with a null name pattern.
		assertEquals(List.of(), column(DriverManager.getConnection(URL.replace("Schema=SalesforcePardotV4;", "")).getMetaData().getProcedures(null, null, null), "PROCEDURE_NAME"));
	}

	@Test
	void procedureParameters() throws Exception
	{
		DatabaseMetaData md = DriverManager.getConnection(URL).getMetaData();
		ResultSet rs = md.getProcedureColumns(null, null, "Unassign%", null);
		List<String> rows = new ArrayList<String>();
		while (rs.next()) rows.add(rs.getString("PROCEDURE_NAME") + "." + rs.getString("COLUMN_NAME") + "|" + rs.getInt("COLUMN_TYPE") + "|" + rs.getInt("DATA_TYPE") + "|" + rs.getString("TYPE_NAME") + "|" + rs.getInt("ORDINAL_POSITION"));
		// In JDBC terms, COLUMN_TYPE 1 is an IN parameter and 4 an OUT parameter; DATA_TYPE 4 is
		// Types.INTEGER and 16 is Types.BOOLEAN.
		assertEquals(List.of("UnassignProspect.ProspectId|1|4|INTEGER|1", "UnassignProspect.Success|4|16|BOOLEAN|2"), rows);
		assertEquals(15, column(md.getProcedureColumns(null, null, "SendEmail", null), "COLUMN_NAME").size());
		// "_" matches any one character, so "Prospect_d" finds ProspectId in both procedures.
		assertEquals(List.of("ProspectId", "ProspectId"), column(md.getProcedureColumns(null, null, "%", "Prospect_d"), "COLUMN_NAME"));
	}

	@Test
	void schemaAndCatalogNames() throws Exception
	{
		Statement st = DriverManager.getConnection(URL).createStatement();
		assertEquals(List.of("3"), column(st.executeQuery("SELECT Id FROM SalesforcePardotV4.Prospects WHERE Id = 3"), "Id"));
		// Both the v4 schema name and Acme.SalesforcePardotV3 are accepted as qualifiers.
		assertEquals(List.of("3"), column(st.executeQuery("SELECT Id FROM Acme.SalesforcePardotV3.Prospects WHERE Id = 3"), "Id"));
		SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT Id FROM Nowhere.Prospects"));
		// An unknown schema qualifier is reported as an invalid Schema property.
		assertEquals("Invalid value for Schema connection property!", e.getMessage());
	}

	@Test
	void connectionStringDefaults() throws Exception
	{
		// The built string has lower-case keys, keeps the given values, and adds defaults such as
		// authscheme=Auto.
		List<String> pairs = List.of(ConnectionStringDefaults.buildConnectionString("Schema=SalesforcePardotV4;Verbosity=3").split(";"));
		assertTrue(pairs.contains("schema=SalesforcePardotV4"));
		assertTrue(pairs.contains("verbosity=3"));
		assertTrue(pairs.contains("authscheme=Auto"));
		// Verbosity=3 from the input wins, so no verbosity=1 pair appears.
		assertFalse(pairs.contains("verbosity=1"));
	}

	@Test
	void dataSource() throws Exception
	{
		PardotDataSource ds = new PardotDataSource();
		ds.setURL(URL);
		// The property joins the URL's settings, so only the Lists table is listed.
		ds.setProperty("Tables", "Lists");
		javax.sql.DataSource source = ds;
		assertEquals(List.of("Lists"), column(source.getConnection().createStatement().executeQuery("SELECT TableName FROM sys_tables"), "TableName"));
	}

	@Test
	void libraryCalls() throws Exception
	{
		ConnectionStats stats = new ConnectionStats();
		stats.readStats.incrementAndGet();
		stats.closeStats.incrementAndGet();
		stats.flagSet.set(3);
		// reset() sets both counters back to zero and clears every flag.
		stats.reset();
		assertEquals(0, stats.readStats.get() + stats.closeStats.get());
		assertTrue(stats.flagSet.isEmpty());

		CountedOperation op = new CountedOperation()
		{
			public Object execute(String t, String d, String s, String q) { return null; }
			public Object executeBatch(String t, String d, String s, String q) { return null; }
		};
		op.acquire();
		op.acquire();
		// Two acquires followed by one release leave a count of 1, which release returns.
		assertEquals(1, op.release());

		Column[] columns = { new Column("CHARACTER_SET_NAME", java.sql.Types.VARCHAR, true, new ConfigSource()), new Column("MAXLEN", java.sql.Types.INTEGER, false, new ConfigSource()) };
		ResultSet2 charsets = new CharsetListing(columns).execute();
		int count = 0;
		while (charsets.next()) if (count++ == 0) assertEquals("big5", charsets.getValue(0));
		assertEquals(41, count);
	}
}
