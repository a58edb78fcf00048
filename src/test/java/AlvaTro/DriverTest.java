/*
 * Exercises the JDBC driver through DriverManager against the service that PardotStandIn.start()
 * runs once before the tests. It covers which URL prefixes are accepted, how URL text and
 * Properties merge, and which names and values are refused. It also covers logging and log
 * rolling, connection lifetime, property descriptions and the runtime key. connect builds
 * Properties from name/value pairs and returns the provider's parsed ConnectionProperties, leaving
 * the connection open.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cdata.jdbc.salesforcepardot.SalesforcePardotDriver;
import stubs.PardotStandIn;

/**
 * The driver's jobs through DriverManager against the in-process Pardot stand-in: loading, URL forms, connect,
 * property descriptions, the runtime key.
 */
class DriverTest
{
	/**
	 * Base URL, also used by ClientSqlTest; tests append settings after a ';' or replace parts of
	 * it.
	 */
	static final String URL = "jdbc:salesforcepardot:Schema=SalesforcePardotV4;OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*";

	@BeforeAll
	static void standIn() throws Exception
	{
		PardotStandIn.start();
	}

	/**
	 * info holds alternating names and values, so an odd count throws
	 * ArrayIndexOutOfBoundsException. The cast to BaseConnection requires that this driver made
	 * the connection.
	 */
	static ConnectionProperties connect(String url, Object... info) throws SQLException
	{
		Properties properties = new Properties();
		for (int i = 0; i < info.length; i += 2) properties.put(info[i], info[i + 1]);
		return ((BaseConnection)DriverManager.getConnection(url, properties)).getProvider().getProperties();
	}

	@Test
	void driverManagerFindsTheDriverByItsUrlForms() throws Exception
	{
		Driver driver = DriverManager.getDriver("jdbc:salesforcepardot:");
		assertTrue(driver instanceof SalesforcePardotDriver);
		// Prefix matching ignores case and allows an extra vendor segment and sync: or cloudhub:
		// lead-ins. connect returns null for a URL it does not accept, as java.sql.Driver
		// specifies.
		assertTrue(driver.acceptsURL("JDBC:CData:SalesforcePardot:User=a"));
		assertTrue(driver.acceptsURL("sync:jdbc:salesforcepardot:User=a"));
		assertTrue(driver.acceptsURL("cloudhub:jdbc:cdata:salesforcepardot:"));
		assertFalse(driver.acceptsURL("jdbc:mysql://localhost/x"));
		assertNull(driver.connect("jdbc:other:", new Properties()));
		// With this system property set only the form with the extra segment is accepted; finally
		// clears it so later tests see the default.
		System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
		try
		{
			assertFalse(driver.acceptsURL("jdbc:salesforcepardot:"));
			assertTrue(driver.acceptsURL("jdbc:cdata:salesforcepardot:"));
		}
		finally
		{
			System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
		}
	}

	@Test
	void connectNormalisesNamesAndPutsUrlValuesOverProperties() throws Exception
	{
		// Names are lowercased and lose spaces and underscores, and values are trimmed. The URL
		// wins over Properties: User=b beats user=a, and the URL's BusinessUnitID beats the
		// property. The number 7 comes back as the string "7", and unset names get defaults such
		// as timeout 60.
		ConnectionProperties p = connect(URL + ";User = b ", "Business Unit_ID", "0UvOTHER", "user", "a", "Max_Rows", 7);
		assertEquals("b", p.get("user"));
		assertEquals("0UvSTANDIN000001", p.get("businessunitid"));
		assertEquals("7", p.get("maxrows"));
		assertEquals("60", p.get("timeout"));
		// A config: segment after the prefix sets driverconfigonly, and the sync: lead-in gives
		// pagesize 1000.
		assertEquals("true", connect("jdbc:cdata:salesforcepardot:config:Schema=SalesforcePardotV4").get("driverconfigonly"));
		assertEquals("1000", connect("sync:jdbc:salesforcepardot:Schema=SalesforcePardotV4").get("pagesize"));
	}

	@Test
	void unknownNamesAndSchemasAreRefused()
	{
		// A misspelt name is reported in its normalised lowercase form whether it came from the
		// URL or from Properties; an unknown Schema value has its own message.
		assertEquals("Unknown connection property: pagsize", assertThrows(SQLException.class, () -> connect(URL + ";Pagsize=2")).getMessage());
		assertEquals("Unknown connection property: timout", assertThrows(SQLException.class, () -> connect(URL, "Timout", "5")).getMessage());
		assertEquals("Invalid value for Schema connection property!", assertThrows(SQLException.class, () -> connect(URL + ";Schema=SalesforcePardotV9")).getMessage());
	}

	@Test
	void connectOnOpenTestsTheConnection() throws Exception
	{
		// With ConnectOnOpen the connection is tested during getConnection, so a bad token fails
		// there; the second call shows Schema may be omitted.
		connect(URL + ";ConnectOnOpen=true");
		connect(URL.replace("Schema=SalesforcePardotV4;", "") + ";ConnectOnOpen=true");
		SQLException e = assertThrows(SQLException.class, () -> connect(URL + ";ConnectOnOpen=true;OAuthAccessToken=bad"));
		assertTrue(e.getMessage().contains("access_token is invalid"), e.getMessage());
	}

	@Test
	void suppliedPropertiesAreLoggedButNotHiddenOnesOrSecrets() throws Exception
	{
		// At Verbosity 2 each supplied property is logged, but password values are masked and
		// names listed in HideProperties are left out. The token text does not appear in the log.
		Path log = Files.createTempFile("pardot", ".log");
		connect(URL + ";Logfile=" + log + ";Verbosity=2;HideProperties=BusinessUnitID", "Password", "s3cret");
		String text = Files.readString(log);
		assertTrue(text.contains("Connection Property: schema = SalesforcePardotV4"), text);
		assertTrue(text.contains("Connection Property: password = ********"), text);
		assertFalse(text.contains("0UvSTANDIN000001") || text.contains("s3cret") || text.contains("apitoken"), text);
		Path other = Files.createTempFile("pardot", ".log");
		// A HideProperties setting inside the quoted Other value also hides SSOProperties and its
		// contents.
		connect(URL + ";Logfile=" + other + ";Verbosity=2;Other=\"SSOProperties='APIToken=00okta';HideProperties=SSOProperties\"");
		assertFalse(Files.readString(other).contains("00okta"), Files.readString(other));
	}

	@Test
	void sslLinesReachTheConnectionLog() throws Exception
	{
		Path log = Files.createTempFile("pardot", ".log");
		// An unreadable SSLServerCert makes the first query fail; with Verbosity 4 and
		// LogModules=SSL the SSL lines still reach the log.
		java.sql.Connection c = DriverManager.getConnection(URL.replace("SSLServerCert=*", "SSLServerCert=nosuchfile.pem") + ";Logfile=" + log + ";Verbosity=4;LogModules=SSL");
		assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Id FROM Lists WHERE Id = 1"));
		assertTrue(Files.readString(log).contains("[SSL] SSLServerCert Encoded: "), Files.readString(log));
	}

	@Test
	void logModulesAndRolledLogFiles() throws Exception
	{
		Path dir = Files.createTempDirectory("pardot-log");
		// LogModules is left empty at the end so each connection appends its own module, and the
		// two connections log to driver.log and ssl.log.
		String log = URL + ";Verbosity=2;MaxLogFileSize=1KB;MaxLogFileCount=2;Logfile=" + dir.resolve("driver.log") + ";LogModules=";
		try (java.sql.Connection c = DriverManager.getConnection(log + "CONNECTION"); java.sql.Connection ssl = DriverManager.getConnection(log.replace("driver.log", "ssl.log") + "SSL"))
		{
			for (int i = 0; i < 30; i++) c.createStatement().executeQuery("SELECT Id FROM Lists WHERE Id = 1");
			ssl.createStatement().executeQuery("SELECT Id FROM Lists WHERE Id = 1");
		}
		// Thirty queries overflow the 1KB limit more than once; rolled files take .1 and .2
		// suffixes and MaxLogFileCount=2 leaves no .3. ssl.log, limited to the SSL module, stays
		// empty.
		assertTrue(Files.size(dir.resolve("driver.log.2")) >= 1024);
		assertTrue(Files.readString(dir.resolve("driver.log.1")).contains("[CONNECTION] Executing query"));
		assertFalse(Files.exists(dir.resolve("driver.log.3")));
		assertEquals(0, Files.size(dir.resolve("ssl.log")));
	}

	@Test
	void connectionIsClosedAfterItsLifeTime() throws Exception
	{
		// After the one-second lifetime plus margin, the connection reports closed and further
		// queries fail with this message.
		java.sql.Statement st = DriverManager.getConnection(URL + ";ConnectionLifeTime=1").createStatement();
		st.executeQuery("SELECT Id FROM Lists WHERE Id = 1");
		Thread.sleep(1500);
		assertTrue(st.getConnection().isClosed());
		assertEquals("The connection is closed.", assertThrows(SQLException.class, () -> st.executeQuery("SELECT Id FROM Lists WHERE Id = 1")).getMessage());
	}

	@Test
	void propertiesAreDescribed() throws Exception
	{
		DriverPropertyInfo[] info = new SalesforcePardotDriver().getPropertyInfo(URL, new Properties());
		// There are 76 descriptions, with AuthScheme first offering four choices. The Schema entry
		// carries the URL's value, and a null Properties is accepted on a sync: URL.
		assertEquals(76, info.length);
		assertEquals("AuthScheme", info[0].name);
		assertEquals(4, info[0].choices.length);
		assertEquals("SalesforcePardotV4", java.util.Arrays.stream(info).filter(i -> i.name.equals("Schema")).findFirst().get().value);
		assertEquals(76, new SalesforcePardotDriver().getPropertyInfo("sync:jdbc:salesforcepardot:", null).length);
		// The static overloads take a mode name. In sync mode the User row's first cell is exactly
		// "User", and the information table has PreferredCacheOptions but no License.
		List<String[]> rows = SalesforcePardotDriver.getPropertyInfo("sync", false);
		assertEquals("User", rows.stream().filter(r -> r[0].startsWith("User")).findFirst().get()[0]);
		Hashtable<String, Object> sync = SalesforcePardotDriver.getInformation("sync");
		assertTrue(sync.containsKey("PreferredCacheOptions") && !sync.containsKey("License"));
		assertEquals("23.0", SalesforcePardotDriver.getInformation(null).get("Version"));
	}

	@Test
	void runtimeKeyIsRefusedAndOnlyForwarded() throws Exception
	{
		// By default no runtime key is set, and checkRTK rejects the key. A key given to setRTK is
		// still passed to connections as rtk. finally resets it to null so later tests see no key.
		assertEquals("", SalesforcePardotDriver.getRTK());
		assertFalse(SalesforcePardotDriver.checkRTK("ANY-KEY"));
		SalesforcePardotDriver.setRTK("ANY-KEY");
		try
		{
			assertEquals("ANY-KEY", SalesforcePardotDriver.getRTK());
			assertEquals("ANY-KEY", connect(URL).get("rtk"));
		}
		finally
		{
			SalesforcePardotDriver.setRTK(null);
		}
	}
}
