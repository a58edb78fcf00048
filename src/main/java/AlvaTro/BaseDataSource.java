/*
 * Opens connections through DriverManager with the stored URL and a stored property set.
 * getConnection(user, password) copies the stored properties and sets User and Password only in
 * the copy, so the stored set never keeps credentials between calls. The log writer and login
 * timeout are only stored; neither is passed to DriverManager here.
 */
package AlvaTro;

import java.io.PrintWriter;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A javax.sql.DataSource over the driver: its connections open the URL (the driver's prefix by default) with the
 * connection properties set on it.
 */
public class BaseDataSource
{
	/**
	 * The default is the bare URL prefix, so any connection settings must come through
	 * setProperty.
	 */
	private String url = "jdbc:salesforcepardot:";
	private final Properties properties = new Properties();
	private PrintWriter logWriter;
	private int loginTimeout;

	public void setURL(String url)
	{
		this.url = url;
	}

	public String getURL()
	{
		return url;
	}

	public void setProperty(String name, String value)
	{
		properties.setProperty(name, value);
	}

	public java.sql.Connection getConnection() throws SQLException
	{
		return DriverManager.getConnection(url, properties);
	}

	public java.sql.Connection getConnection(String user, String password) throws SQLException
	{
		Properties info = new Properties();
		info.putAll(properties);
		// The keys are spelled User and Password, and they overwrite any stored entries of the
		// same spelling in the copy.
		info.setProperty("User", user);
		info.setProperty("Password", password);
		return DriverManager.getConnection(url, info);
	}

	public PrintWriter getLogWriter()
	{
		return logWriter;
	}

	public void setLogWriter(PrintWriter logWriter)
	{
		this.logWriter = logWriter;
	}

	public int getLoginTimeout()
	{
		return loginTimeout;
	}

	public void setLoginTimeout(int seconds)
	{
		loginTimeout = seconds;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> type) throws SQLException
	{
		// Nothing is wrapped: only this object's own types unwrap, and any other type raises
		// SQLException.
		if (type.isInstance(this)) return type.cast(this);
		throw new SQLException("Not a wrapper for " + type.getName());
	}

	public boolean isWrapperFor(Class<?> type)
	{
		return type.isInstance(this);
	}
}
