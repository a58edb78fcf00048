package AlvaTro;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;

/**
 * A provider connection as the JDBC layer sees it: it runs SQL through the engine and writes the log.
 */
public class ProviderConnection
{
	private final ConnectionProperties properties;
	private final Connection connection;
	private final BaseEngine engine;
	private final PrintWriter logWriter;

	public ProviderConnection(ConnectionProperties properties, Connection connection, BaseEngine engine) throws IOException
	{
		this.properties = properties;
		this.connection = connection;
		this.engine = engine;
		String logfile = properties.get("logfile");
		logWriter = StringUtils.isNullOrEmpty(logfile) ? null : new PrintWriter(new FileWriter(logfile, true), true);
	}

	public ConnectionProperties getProperties()
	{
		return properties;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public ResultSet2 execute(String sql) throws Exception
	{
		log(2, LogCategory.CONNECTION, "Executing query: {0}", sql);
		return engine.execute(connection, sql);
	}

	public int executeUpdate(String sql) throws Exception
	{
		log(2, LogCategory.CONNECTION, "Executing query: {0}", sql);
		return engine.executeUpdate(connection, sql);
	}

	public PrintWriter getLogWriter()
	{
		return logWriter;
	}

	public boolean isHiddenProperty(String key)
	{
		return StringUtils.contains(StringUtils.splitValues(StringUtils.nvl(properties.get("hideproperties"), ""), true, ","), key, true);
	}

	public String formatOtherProperties(String value)
	{
		return value;
	}

	public void log(int level, LogCategory category, String pattern, Object... args)
	{
		if (logWriter != null && level <= StringUtils.toInt(properties.get("verbosity"), 1))
		{
			logWriter.println(LocalDateTime.now() + " [" + category + "] " + StringUtils.format(pattern, args));
		}
	}

	public void close()
	{
		if (logWriter != null) logWriter.close();
	}
}
