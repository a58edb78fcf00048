package AlvaTro;

/**
 * Whether a name can stand in SQL text as it is: a plain identifier that is no keyword.
 */
public class SafetyUtil
{
	private static final String[] RESERVED = {"SELECT", "DISTINCT", "FROM", "WHERE", "GROUP", "BY", "HAVING", "ORDER",
		"LIMIT", "OFFSET", "AND", "OR", "NOT", "IN", "IS", "NULL", "LIKE", "AS", "ASC", "DESC", "CAST", "DROP", "TABLE"};

	public static boolean isUnsafeName(String name)
	{
		return name != null && !name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	public static boolean isReservedName(String name)
	{
		return name != null && StringUtils.contains(RESERVED, name, true);
	}

	public static boolean isUnsafeColumn(String name)
	{
		return isUnsafeName(name) && !name.equals("*");
	}
}
