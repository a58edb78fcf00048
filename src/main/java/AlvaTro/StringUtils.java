/*
 * Static string helpers for the package: null-aware comparison and defaults, lenient number and
 * boolean parsing with fallbacks, splitting and joining, entity decoding and escaping, message
 * formatting, and writing error-path settings into a configuration. Several methods only forward
 * to another under a second name, and null handling differs from method to method.
 */
package AlvaTro;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtils
{
	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	public static boolean isEmpty(String s)
	{
		return isNullOrEmpty(s);
	}

	public static boolean equals(String a, String b)
	{
		// Two nulls are equal; one null against a string is not.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean areEqual(String a, String b)
	{
		return equals(a, b);
	}

	public static String[] getKeys(java.util.Hashtable table)
	{
		// Every key must be a String, or toArray throws ArrayStoreException.
		return (String[])table.keySet().toArray(new String[0]);
	}

	public static String ifEmpty(String s, String def)
	{
		return isNullOrEmpty(s) ? def : s;
	}

	public static String defaultIfEmpty(String s, String def)
	{
		return ifEmpty(s, def);
	}

	public static String nvl(String s, String def)
	{
		// Unlike ifEmpty, only null is replaced: an empty string stays empty.
		return s == null ? def : s;
	}

	public static boolean isEqual(String a, String b)
	{
		return equals(a, b);
	}

	public static boolean fileExists(String path)
	{
		// False for directories as well as for missing paths.
		return new File(path).isFile();
	}

	public static String getMessage(Throwable e)
	{
		// A NullPointerException without a message falls back to toString, which gives its class
		// name.
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}

	public static String normalize(String s)
	{
		return normalize(s, true);
	}

	public static String normalize(String s, boolean toLowerCase)
	{
		// null becomes an empty string; otherwise trimmed, then lowered when asked.
		String value = s == null ? "" : s.trim();
		return toLowerCase ? value.toLowerCase() : value;
	}

	public static String getSystemProperty(String name, String def)
	{
		return System.getProperty(name, def);
	}

	public static String valueToString(Object value)
	{
		// Any non-String value gives its class's simple name: 5 gives Integer.
		return value instanceof String ? (String)value : value.getClass().getSimpleName();
	}

	public static String formatForLog(String key, String value, Object context)
	{
		// Masks when the key contains password, token or secret, matched case-sensitively:
		// oauth_token is masked, Password is not.
		return key.contains("password") || key.contains("token") || key.contains("secret") ? "********" : value;
	}

	public static String format(String pattern, Object... args)
	{
		// Apostrophes are doubled so MessageFormat prints them instead of opening a quoted section
		// that would hide the placeholders: can't {0} prints can't x. Number arguments get locale
		// grouping, so 1234 may print as 1,234.
		return MessageFormat.format(pattern.replace("'", "''"), args);
	}

	public static boolean toBoolean(String s, boolean def)
	{
		if (isNullOrEmpty(s)) return def;
		String value = s.trim();
		// def is used only for null or empty input: any other unrecognised text, such as maybe,
		// gives false.
		return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on") || value.equals("1");
	}

	public static boolean parseBoolean(String s, boolean def)
	{
		return toBoolean(s, def);
	}

	public static long toLong(String s, long def)
	{
		try
		{
			// Spaces are trimmed, so " 42 " gives 42; null or non-numeric text gives def.
			return Long.parseLong(s.trim());
		}
		catch (Exception e)
		{
			return def;
		}
	}

	public static int toInt(String s, int def)
	{
		// The cast keeps the low 32 bits: 4294967297 gives 1.
		return (int)toLong(s, def);
	}

	public static String valueOf(long value)
	{
		return String.valueOf(value);
	}

	public static boolean contains(String[] values, String value, boolean ignoreCase)
	{
		for (String v : values)
		{
			if (ignoreCase ? equalsIgnoreCase(v, value) : equals(v, value)) return true;
		}
		return false;
	}

	public static boolean contains(String s, String part)
	{
		return s != null && part != null && s.contains(part);
	}

	public static String replace(String s, String from, String to)
	{
		return s == null ? null : s.replace(from, to);
	}

	public static String[] split(String s, String separator)
	{
		List<String> parts = new ArrayList<String>();
		int start = 0;
		// Each separator ends a part and empty parts are kept: a,,b gives a, an empty part, b, and
		// an empty string gives one empty part.
		for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start))
		{
			parts.add(s.substring(start, i));
			start = i + separator.length();
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[0]);
	}

	public static String[] splitValues(String s, boolean trim, String separator)
	{
		List<String> parts = new ArrayList<String>();
		for (String part : split(s, separator))
		{
			part = trim ? part.trim() : part;
			// Parts are dropped only when empty after the optional trim: "a, ,b" with trim gives a
			// and b.
			if (!part.isEmpty()) parts.add(part);
		}
		return parts.toArray(new String[0]);
	}

	public static String join(String separator, String[] values)
	{
		return String.join(separator, values);
	}

	public static String[] toArray(List values)
	{
		return (String[])values.toArray(new String[0]);
	}

	public static String[] sort(String[] values)
	{
		// Sorts the given array in place and returns that same array.
		Arrays.sort(values);
		return values;
	}

	public static String toLower(String s)
	{
		return s == null ? null : s.toLowerCase();
	}

	public static int parseInt(String s, int def)
	{
		return toInt(s, def);
	}

	public static boolean contains(String[] values, String value)
	{
		// A null array gives false; matching ignores case.
		return values != null && contains(values, value, true);
	}

	public static String ifNull(String s, String def)
	{
		return nvl(s, def);
	}

	public static String urlEncode(String s)
	{
		// Form encoding, so a space becomes +.
		return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Replaces the character references (&#x2b; &#61;) and the XML entities of HTML text by their characters.
	 */
	public static String decodeHtml(String s)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
		StringBuilder out = new StringBuilder();
		while (m.find()) m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(String.valueOf((char)Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16))));
		m.appendTail(out);
		// &amp; is decoded last so &amp;lt; becomes &lt; and not <; numeric references such as
		// &#65; (A) are replaced first.
		return out.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	public static String escapeXml(String s)
	{
		// & is escaped first so the & of entities added after it is not escaped again: < becomes
		// &lt;, not &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * The template with {0} replaced by the session id (nothing when there is none).
	 */
	public static String substitute(String template, String sessionId)
	{
		// Every {0} in the template is replaced.
		return template.replace("{0}", nvl(sessionId, ""));
	}

	public static String getErrorMessage(Exception e)
	{
		return getMessage(e);
	}

	public static String describe(Exception e)
	{
		return getMessage(e);
	}

	public static String replaceAll(String s, String regex, String replacement)
	{
		return s.replaceAll(regex, replacement);
	}

	public static boolean contains(String s, String part, boolean ignoreCase)
	{
		return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
	}

	public static boolean isInteger(String s)
	{
		// Optional sign and digits after trimming: " +7 " passes, 7.0 does not.
		return s != null && s.trim().matches("[-+]?\\d+");
	}

	public static int toInt(String s)
	{
		return Integer.parseInt(s.trim());
	}

	/**
	 * Sets the response paths of the fault message, error code and fault code, the error codes worth a retry and how
	 * codes are compared, on a call's configuration.
	 */
	public static void setErrorPaths(ConfigSource config, String[] faultStringPaths, String[] errorCodePaths, String[] faultCodePaths, String[] retryCodes, String operator, String value, String faultPath, String retryPath)
	{
		config.put("ErrorPath", join(",", faultStringPaths));
		config.put("ErrorCodePath", join(",", errorCodePaths));
		config.put("FaultCodePath", join(",", faultCodePaths));
		config.put("RetryErrorCodes", join(",", retryCodes));
		config.put("ErrorCodeOperator", operator);
	}

	public static String fromBoolean(boolean value)
	{
		return value ? "true" : "false";
	}

	// Text with the XML entities (&lt; &gt; &quot; &apos; &amp;) as plain text.
	public static String decode(String s)
	{
		// &amp; is replaced last, for the same reason as in decodeHtml.
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	public static boolean isPrefixOf(String prefix, String s)
	{
		return s != null && prefix != null && s.startsWith(prefix);
	}

	public static String stripQuotes(String s)
	{
		// Only a matching pair of [ ], " or ` around the text is removed: [a] gives a, 'a' is
		// unchanged, and a lone " stays.
		return s != null && s.length() > 1 && s.matches("(?s)\\[.*\\]|\".*\"|`.*`") ? s.substring(1, s.length() - 1) : s;
	}

	public static int indexOfIgnoreCase(String[] values, String value)
	{
		for (int i = 0; i < values.length; i++)
		{
			// First matching index, ignoring case; -1 when there is none.
			if (equalsIgnoreCase(values[i], value)) return i;
		}
		return -1;
	}

	public static boolean containsIgnoreCase(String[] values, String value)
	{
		return contains(values, value, true);
	}

	public static String normalizeCase(String s)
	{
		return s == null ? null : s.toUpperCase();
	}
}
