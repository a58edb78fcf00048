package AlvaTro;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the SQL the driver runs into statement objects:
 * SELECT cols FROM [schema.]table [alias] [WHERE cond] [ORDER BY col [ASC|DESC], ...] [LIMIT n] [OFFSET m].
 */
public class SqlParser
{
	private static final Pattern TOKEN = Pattern.compile(
		"\\s*(?:('(?:[^']|'')*')|(\\[[^\\]]*\\]|\"[^\"]*\"|`[^`]*`)|(-?\\d+(?:\\.\\d+)?)|(<>|!=|<=|>=|[=<>(),.*;])|([A-Za-z_@#$][\\w@#$]*))");
	private final List<String> tokens = new ArrayList<String>();
	private int pos;

	public SqlParser(String sql) throws ApiException
	{
		Matcher m = TOKEN.matcher(sql);
		int end = 0;
		while (end < sql.trim().length() && m.find(end) && m.start() == end)
		{
			tokens.add(m.group().trim());
			end = m.end();
		}
		if (sql.substring(end).trim().length() > 0) throw error("Unexpected text: {0}", sql.substring(end).trim());
	}

	public static FilterRequest parse(String sql) throws ApiException
	{
		return new SqlParser(sql).parseStatement();
	}

	public FilterRequest parseStatement() throws ApiException
	{
		expect("SELECT");
		SelectStatement select = new SelectStatement();
		do
		{
			String name = accept("*") ? "*" : identifier();
			String alias = accept("AS") || isIdentifier(peek()) && !isKeyword(peek()) ? identifier() : null;
			select.columns.add(new ColumnItem(name, alias));
		}
		while (accept(","));
		expect("FROM");
		String name = identifier();
		String schema = null;
		if (accept("."))
		{
			schema = name;
			name = identifier();
		}
		String alias = accept("AS") || isIdentifier(peek()) && !isKeyword(peek()) ? identifier() : null;
		select.table = new AliasedSource(schema, null, name, alias);
		if (accept("WHERE")) select.condition = parseOr();
		if (accept("ORDER"))
		{
			expect("BY");
			do
			{
				ColumnItem item = new AliasItem(identifier(), null);
				select.orderBy.add(new Sort(item, accept("DESC") ? SortDirection.Desc : accept("ASC") ? SortDirection.Asc : SortDirection.Asc));
			}
			while (accept(","));
		}
		if (accept("LIMIT")) select.limit = new Cursor(literal());
		if (accept("OFFSET")) select.offset = new Cursor(literal());
		accept(";");
		if (peek() != null) throw error("Unexpected text: {0}", peek());
		return select;
	}

	private Condition parseOr() throws ApiException
	{
		Condition c = parseAnd();
		while (accept("OR")) c = new Condition("OR", c, parseAnd());
		return c;
	}

	private Condition parseAnd() throws ApiException
	{
		Condition c = parseNot();
		while (accept("AND")) c = new Condition("AND", c, parseNot());
		return c;
	}

	private Condition parseNot() throws ApiException
	{
		if (accept("NOT")) return new Condition("NOT", parseNot(), null);
		if (accept("("))
		{
			Condition c = parseOr();
			expect(")");
			return c;
		}
		String column = identifier();
		List<Literal> values = new ArrayList<Literal>();
		if (accept("IS"))
		{
			boolean not = accept("NOT");
			expect("NULL");
			return new Condition(column, not ? "IS NOT NULL" : "IS NULL", values);
		}
		String not = accept("NOT") ? "NOT " : "";
		if (accept("IN"))
		{
			expect("(");
			do values.add(literal()); while (accept(","));
			expect(")");
			return new Condition(column, not + "IN", values);
		}
		if (accept("LIKE"))
		{
			values.add(literal());
			return new Condition(column, not + "LIKE", values);
		}
		String operator = next();
		if (!not.isEmpty() || !operator.matches("=|<>|!=|<|<=|>|>=")) throw error("Unexpected text: {0}", operator);
		values.add(literal());
		return new Condition(column, operator.equals("!=") ? "<>" : operator, values);
	}

	private Literal literal() throws ApiException
	{
		String t = next();
		if (t.startsWith("'")) return new Literal(t.substring(1, t.length() - 1).replace("''", "'"), false);
		if (t.matches("-?\\d+(\\.\\d+)?")) return new Literal(t, true);
		if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE")) return new Literal(t.toLowerCase(), false);
		throw error("A value was expected, not: {0}", t);
	}

	private String identifier() throws ApiException
	{
		String t = next();
		if (!isIdentifier(t)) throw error("A name was expected, not: {0}", t);
		return t.matches("[\\[\"`].*") ? t.substring(1, t.length() - 1) : t;
	}

	private boolean isIdentifier(String t)
	{
		return t != null && t.matches("[A-Za-z_@#$\\[\"`].*");
	}

	private boolean isKeyword(String t)
	{
		return t.matches("(?i)FROM|WHERE|ORDER|LIMIT|OFFSET|AND|OR|NOT");
	}

	private String peek()
	{
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private String next() throws ApiException
	{
		if (pos >= tokens.size()) throw error("Unexpected end of statement.");
		return tokens.get(pos++);
	}

	private boolean accept(String token)
	{
		if (token.equalsIgnoreCase(peek()))
		{
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String token) throws ApiException
	{
		if (!accept(token)) throw error("{0} was expected, not: {1}", token, String.valueOf(peek()));
	}

	private ApiException error(String template, Object... args)
	{
		return new ApiException("500", "Malformed SQL statement: " + StringUtils.format(template, args));
	}
}
