/*
 * Wraps a connection and an engine: execute and executeUpdate check that the connection is open,
 * log the SQL, then pass it to the engine. The constructor opens the log file for appending when
 * logfile is set, and routes the properties' logger into log. log writes only when a writer
 * exists, the level is at most Verbosity (default 1), and the category is in LogModules or that
 * list is empty. Before each write, rollOver moves the file aside once it reaches its size limit.
 * close marks the connection closed and closes the writer.
 */
package AlvaTro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;

/**
 * A provider connection as the JDBC layer sees it: it runs SQL through the engine and writes the log.
 */
public class ProviderConnection
{
	private final ConnectionProperties properties;
	private final Connection connection;
	private final BaseEngine engine;
	private final String logfile;
	private PrintWriter logWriter;
	/**
	 * Volatile, so a close on one thread is seen by checkOpen on another.
	 */
	private volatile boolean closed;

	public ProviderConnection(ConnectionProperties properties, Connection connection, BaseEngine engine) throws IOException
	{
		this.properties = properties;
		this.connection = connection;
		this.engine = engine;
		logfile = properties.get("logfile");
		// Autoflush is on, so each println reaches the file at once; with no logfile, log never
		// writes.
		logWriter = StringUtils.isNullOrEmpty(logfile) ? null : new PrintWriter(new FileWriter(logfile, true), true);
		properties.setLogger(new Logger()
		{
			@Override
			public void log(int level, LogCategory category, String message)
			{
				ProviderConnection.this.log(level, category, "{0}", message);
			}
		});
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
		checkOpen();
		log(2, LogCategory.CONNECTION, "Executing query: {0}", sql);
		return engine.execute(connection, sql);
	}

	public int executeUpdate(String sql) throws Exception
	{
		checkOpen();
		log(2, LogCategory.CONNECTION, "Executing query: {0}", sql);
		return engine.executeUpdate(connection, sql);
	}

	public PrintWriter getLogWriter()
	{
		return logWriter;
	}

	public boolean isHiddenProperty(String key)
	{
		// A key is hidden when it appears in the comma-separated HideProperties list.
		return StringUtils.contains(StringUtils.splitValues(StringUtils.nvl(properties.get("hideproperties"), ""), true, ","), key, true);
	}

	public String formatOtherProperties(String value)
	{
		StringBuilder formatted = new StringBuilder();
		for (java.util.Map.Entry<String, String> e : ConnectionUtil.parseProperties(value).entrySet())
		{
			if (isHiddenProperty(e.getKey())) continue;
			// Hidden keys are left out, and the rest are joined as name=value with ';' between
			// them. Each value goes through formatForLog under its lowercased key.
			formatted.append(formatted.length() == 0 ? "" : ";").append(e.getKey()).append('=').append(StringUtils.formatForLog(e.getKey().toLowerCase(), e.getValue(), null));
		}
		return formatted.toString();
	}

	public void log(int level, LogCategory category, String pattern, Object... args)
	{
		// LogModules may be separated by commas or semicolons; commas become semicolons before the
		// split.
		String modules = StringUtils.nvl(properties.get("logmodules"), "");
		if (logWriter != null && level <= StringUtils.toInt(properties.get("verbosity"), 1)
				&& (modules.isEmpty() || StringUtils.containsIgnoreCase(StringUtils.splitValues(modules.replace(',', ';'), true, ";"), category.name())))
		{
			rollOver();
			logWriter.println(LocalDateTime.now() + " [" + category + "] " + StringUtils.format(pattern, args));
		}
	}

	/**
	 * Past MaxLogFileSize the log moves to logfile.1 (the older ones to .2, .3...); MaxLogFileCount of them are kept, -1 all.
	 */
	private synchronized void rollOver()
	{
		String size = StringUtils.nvl(properties.get("maxlogfilesize"), "100MB").trim().toUpperCase();
		// The unit is a bit shift. For 5MB the digits 5 shifted by 20 give 5242880 bytes; with no
		// suffix, the number is taken as bytes.
		int unit = size.endsWith("GB") ? 30 : size.endsWith("MB") ? 20 : size.endsWith("KB") ? 10 : 0;
		if (new File(logfile).length() < StringUtils.toLong(size.replaceAll("[^0-9]", ""), 100) << unit) return;
		try
		{
			logWriter.close();
			// last stops at the first unused suffix; with .1 and .2 present, last is 3.
			int last = 1;
			while (new File(logfile + "." + last).exists()) last++;
			// Files move from the highest suffix down so that no move lands on an existing file:
			// .2 goes to .3, then .1 goes to .2.
			for (int i = last; i > 1; i--) Files.move(Path.of(logfile + "." + (i - 1)), Path.of(logfile + "." + i));
			Files.move(Path.of(logfile), Path.of(logfile + ".1"));
			int count = StringUtils.toInt(properties.get("maxlogfilecount"), -1);
			// With a count of 2 and last at 3, only .3 is deleted and .1 and .2 are kept; a
			// negative count keeps them all.
			for (int i = last; count >= 0 && i > count; i--) Files.delete(Path.of(logfile + "." + i));
			logWriter = new PrintWriter(new FileWriter(logfile, true), true);
		}
		catch (IOException e)
		{
			// I/O failures are wrapped as UncheckedIOException, so they propagate out of log and
			// the execute calls.
			throw new java.io.UncheckedIOException(e);
		}
	}

	private void checkOpen() throws ApiException
	{
		if (closed) throw new ApiException("500", "The connection is closed.");
	}

	public void close()
	{
		closed = true;
		if (logWriter != null) logWriter.close();
	}
}
