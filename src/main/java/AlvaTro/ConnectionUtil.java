/*
 * Static helpers for connections. They parse "name=value;" connection strings, copy transport
 * settings, check filter operators against supported lists, map SQL types to value kinds and look
 * up tables.
 */
package AlvaTro;

import java.util.Hashtable;

public class ConnectionUtil
{
	public enum ValueType
	{
		STRING, NUMBER
	}

	public static Hashtable<String, String> parse(String connectionString)
	{
		return parseConnectionString(connectionString);
	}

	public static Hashtable<String, String> parseConnectionString(String connectionString)
	{
		Hashtable<String, String> result = new Hashtable<String, String>();
		StringBuilder part = new StringBuilder();
		char quote = 0;
		// The loop runs one step past the end and treats that step as ';', so the last pair is
		// stored without a trailing semicolon. For example, "a=1;b='x;y'" gives a="1" and b="x;y".
		for (int i = 0; i <= connectionString.length(); i++)
		{
			char c = i < connectionString.length() ? connectionString.charAt(i) : ';';
			if (quote != 0 && c == quote)
			{
				quote = 0;
			}
			else if (quote == 0 && (c == '\'' || c == '"') && part.toString().trim().endsWith("="))
			{
				quote = c;
			}
			else if (quote == 0 && c == ';')
			{
				int eq = part.indexOf("=");
				// Names are trimmed but values are kept as written. A part with no '=' or starting
				// with '=' is dropped, and a repeated name replaces its earlier value.
				if (eq > 0) result.put(part.substring(0, eq).trim(), part.substring(eq + 1));
				part.setLength(0);
			}
			else
			{
				part.append(c);
			}
		}
		return result;
	}

	public static Hashtable<String, String> parseProperties(String value)
	{
		return parseConnectionString(value);
	}

	public static void setProperty(PropertyBag bag, String name, String value)
	{
		// A null value is skipped, so the bag keeps whatever it held under that name.
		if (value != null) bag.named.put(name, value);
	}

	public static RequestSettings getConnectionSettings(RequestContext context)
	{
		return RequestSettings.fromContext(context);
	}

	public static RequestSettings getTransport(RequestContext context)
	{
		return RequestSettings.fromContext(context);
	}

	/**
	 * The connection's proxy, timeout and TLS settings into the call's configuration.
	 */
	public static void copyRequestSettings(ConfigSource config, Request connection)
	{
		for (String name : new String[] { "timeout", "sslservercert", "proxyautodetect", "proxyserver", "proxyport", "proxyauthscheme", "proxyuser", "proxypassword", "proxyexceptions",
			"firewalltype", "firewallserver", "firewallport", "firewalluser", "firewallpassword" })
		{
			// Only non-empty connection settings are copied, so the call keeps its own values for
			// names the connection leaves blank.
			if (!StringUtils.isNullOrEmpty(connection.get(name))) config.put(name, connection.get(name));
		}
	}

	public static Object getSetting(Settings settings, String name)
	{
		return settings.values.get(name);
	}

	public static void setSetting(Settings settings, String name, Object value)
	{
		settings.values.put(name, value);
	}

	/**
	 * Whether the connection asks for its requests one at a time (Sequential=true).
	 */
	public static boolean isSequential(ConnectionProperties props)
	{
		return StringUtils.toBoolean(props.get("sequential"), false);
	}

	/**
	 * Whether a list of operators ("=,>,<=") holds the operator; an empty list holds every one.
	 */
	public static boolean supportsOperator(String operators, FilterOperator operator)
	{
		if (StringUtils.isNullOrEmpty(operators)) return true;
		for (String text : StringUtils.split(operators, ","))
		{
			// Text that does not parse becomes NONE. For example, "=,>" holds ">" but not "<".
			if (parseOperator(text) == operator) return true;
		}
		return false;
	}

	public static FilterOperator parseOperator(String text)
	{
		// The operator comes from a Condition built on the trimmed, upper-cased text, so " like "
		// is read as "LIKE".
		FilterOperator operator = new Condition(null, text.trim().toUpperCase(), null).getFilterOperator();
		return operator == null ? FilterOperator.NONE : operator;
	}

	public static ValueType toValueType(int sqlType, ValueType defaultType)
	{
		switch (sqlType)
		{
			// Only INTEGER, BIGINT, DOUBLE and DECIMAL count as numbers; NUMERIC, FLOAT, SMALLINT
			// and every other type get the default.
			case java.sql.Types.INTEGER: case java.sql.Types.BIGINT: case java.sql.Types.DOUBLE: case java.sql.Types.DECIMAL: return ValueType.NUMBER;
			default: return defaultType;
		}
	}

	public static TableSchema getTableSchema(Connection connection, String table, boolean required) throws ApiException
	{
		return connection.getTable(table, required);
	}
}
