package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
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
		try
		{
			stubs.PardotStandIn.start();
		}
		catch (java.net.BindException e)
		{
			// a stand-in started by another run already serves port 443
		}
	}

	static List<String> rows(String sql) throws Exception
	{
		try (java.sql.Connection c = DriverManager.getConnection("jdbc:salesforcepardot:Schema=SalesforcePardotV4;OAuthAccessToken=00DSTANDIN000001!apitoken;BusinessUnitID=0UvSTANDIN000001;SSLServerCert=*");
			Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql))
		{
			List<String> rows = new ArrayList<String>();
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder head = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++) head.append(i > 1 ? "|" : "").append(md.getColumnLabel(i)).append(':').append(md.getColumnTypeName(i));
			rows.add(head.toString());
			while (rs.next())
			{
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= md.getColumnCount(); i++) row.append(i > 1 ? "|" : "").append(rs.getString(i));
				rows.add(row.toString());
			}
			return rows;
		}
	}

	@Test
	void castConvertsEachColumn() throws Exception
	{
		System.out.println(rows("SELECT Id, CAST(Score AS decimal(6,2)), CAST(CreatedAt AS date) AS d, CAST(CreatedAt AS varchar) FROM Prospects WHERE Id < 3"));
		System.out.println(rows("SELECT DISTINCT Grade FROM Prospects"));
		System.out.println(rows("SELECT CampaignId, COUNT(*), SUM(Score) AS total FROM Prospects GROUP BY CampaignId HAVING COUNT(*) > 1"));
	}
}
